// Stand-in for AndPermission's rationale type (not served). The stand-in request asks the platform
// straight away, so a rationale is accepted but not shown.
package com.yanzhenjie.permission;

public interface Rationale {
}
