// Stand-in for the Ad@m SDK (not served here): an empty banner view that keeps its listeners and
// settings; it loads no ad.
package net.daum.adam.publisher;

import android.content.Context;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {
	public enum AnimationType { FLIP_HORIZONTAL }

	public interface OnAdClickedListener { void OnAdClicked(); }
	public interface OnAdFailedListener { void OnAdFailed(AdError adError, String message); }
	public interface OnAdLoadedListener { void OnAdLoaded(); }
	public interface OnAdWillLoadListener { void OnAdWillLoad(String url); }
	public interface OnAdClosedListener { void OnAdClosed(); }

	/**
	 * The listeners and settings are only stored, and nothing here starts a load, so none of these
	 * listeners is ever called in this stub, while the Ad@m SDK's view fetches ads and reports
	 * them through these listeners.
	 */
	OnAdClickedListener mOnAdClickedListener;
	OnAdFailedListener mOnAdFailedListener;
	OnAdLoadedListener mOnAdLoadedListener;
	OnAdWillLoadListener mOnAdWillLoadListener;
	OnAdClosedListener mOnAdClosedListener;
	String mClientId;
	int mRequestInterval;
	AnimationType mAnimationType;

	public AdView(Context context) { super(context); }
	public void setOnAdClickedListener(OnAdClickedListener l) { mOnAdClickedListener = l; }
	public void setOnAdFailedListener(OnAdFailedListener l) { mOnAdFailedListener = l; }
	public void setOnAdLoadedListener(OnAdLoadedListener l) { mOnAdLoadedListener = l; }
	public void setOnAdWillLoadListener(OnAdWillLoadListener l) { mOnAdWillLoadListener = l; }
	public void setOnAdClosedListener(OnAdClosedListener l) { mOnAdClosedListener = l; }
	public void setClientId(String clientId) { mClientId = clientId; }
	public void setRequestInterval(int seconds) { mRequestInterval = seconds; }
	public void setAnimationType(AnimationType type) { mAnimationType = type; }
}
