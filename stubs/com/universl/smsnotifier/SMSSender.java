// Stand-in for the maker's SMS notifier (not to be had); the app only declares a field of this type.
package com.universl.smsnotifier;

public class SMSSender {
}
