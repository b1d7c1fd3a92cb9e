// Stand-in for Play services' ConnectionResult (a failed connection; the stand-in client never fails).
package com.google.android.gms.common;

public final class ConnectionResult {
}
