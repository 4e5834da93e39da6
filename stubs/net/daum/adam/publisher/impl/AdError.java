// Stand-in for the Ad@m SDK (not served here): the error that a failed load reports.
package net.daum.adam.publisher.impl;

public class AdError {
}
