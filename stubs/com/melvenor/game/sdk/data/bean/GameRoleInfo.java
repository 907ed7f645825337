/*
 * Stand-in for the melvenor platform framework's role bean (host program): the host fills it and
 * hands it to the plug-in's commitGameRole.
 */
package com.melvenor.game.sdk.data.bean;

public class GameRoleInfo {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleVip;
    private String roleLevel;
    private int uploadType;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleVip() { return roleVip; }
    public void setRoleVip(String roleVip) { this.roleVip = roleVip; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public int getUploadType() { return uploadType; }
    public void setUploadType(int uploadType) { this.uploadType = uploadType; }
}
