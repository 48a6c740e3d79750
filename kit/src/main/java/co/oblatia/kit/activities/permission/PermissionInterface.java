/*
 * Callbacks through which the view model asks its host for permissions.
 */
package co.oblatia.kit.activities.permission;

import java.util.List;

public interface PermissionInterface {
    void requestSimplePermissions(List<String> permi_list);
    void requestSpecialPermission(String source, int code);
}
