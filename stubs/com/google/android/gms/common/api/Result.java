// Stand-in for the API library's result interface.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
