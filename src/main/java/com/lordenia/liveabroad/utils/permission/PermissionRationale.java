package com.lordenia.liveabroad.utils.permission;

import com.yanzhenjie.permission.Rationale;

/**
 * The rationale the screens attach to their permission requests.
 */
public class PermissionRationale implements Rationale {
}
