/*
 * Holds the role data passed to CsdkViewInf.csdkUpRoleMsg. Field names keep their underscored
 * spelling, and so do the accessors, such as getRole_id and setRole_type.
 */
package com.lanritra.basicprj.bean;

/**
 * 角色信息, role_type: 1创建 2上线 3升级 4下线
 */
public class RoleInfoBean {
    private String role_id;
    private String role_name;
    /**
     * The level is an int, so a role reported without a level has level 0.
     */
    private int role_level;
    private String server_id;
    private String server_name;
    /**
     * The int defaults to 0 when never set, and 0 is none of the four event types.
     */
    private int role_type;
    /**
     * The creation time is kept as a String; no format is set or checked here.
     */
    private String roleCreateTime;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
