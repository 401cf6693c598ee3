/*
 * Holds one guide entry: a code key, a display name and the runtime permission strings it needs.
 * It also holds a status that only changes through setOpenType and starts at 0.
 */
package com.lordavex.firstrun_guide_netearn.bean;

public class PermissionData {
    private final String permissionCode;
    private final String permissionName;
    private final String[] permissions;
    /**
     * 0 未申请，1 已开启，2 申请后未开启
     */
    private int openType;

    public PermissionData(String permissionCode, String permissionName, String... permissions) {
        this.permissionCode = permissionCode;
        this.permissionName = permissionName;
        // Java varargs hand over a real array, so with no permission arguments this field is an
        // empty array.
        this.permissions = permissions;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
