/*
 * Describes one application for the cloud report. It holds the file details built from the stored
 * entity and the granted permissions looked up by package name, and it derives the install flag
 * from that lookup.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import android.content.Context;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClientCloudApplication {
    @SerializedName("File")
    private ClientCloudFile file;
    @SerializedName("GrantedPermissions")
    ArrayList<String> granted_permissions;
    @SerializedName("Installed")
    boolean Installed;

    public ClientCloudApplication(ClientCloudEntity clientCloudEntity, Context context) {
        file = new ClientCloudFile(clientCloudEntity);
        PermissionUtil permissionUtil = new PermissionUtil();
        granted_permissions = permissionUtil.getGrantedPermissions(clientCloudEntity.getPackageName(), context);

        // A null result is taken to mean the package is not installed. The empty list keeps
        // GrantedPermissions in the JSON as [], because Gson omits null fields by default.
        if (granted_permissions != null) {
            Installed = true;
        } else {
            granted_permissions = new ArrayList<String>();
            Installed = false;
        }
    }
}
