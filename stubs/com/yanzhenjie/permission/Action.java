// Stand-in for AndPermission's outcome callback (not served): receives the permissions granted or
// denied.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
