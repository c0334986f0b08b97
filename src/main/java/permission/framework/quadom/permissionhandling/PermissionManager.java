/*
 * Static helpers that Unity code calls against UnityPlayer.currentActivity. Requests use code 0,
 * and OverrideUnityActivity handles their results.
 */
package permission.framework.quadom.permissionhandling;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class PermissionManager {

    public static void requestPermission(String permission) {

        if (!hasPermission(permission)) {
            UnityPlayer.currentActivity.requestPermissions(new String[] {permission}, 0);
        }
    }

    public static boolean hasPermission(String permission) {

        // Below Android M, permissions are granted at install time, so the check always passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = UnityPlayer.currentActivity.getApplicationContext();
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean isBlocked(String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The rationale flag is also false for a permission that was never requested, so this
            // returns true in that case as well.
            return !UnityPlayer.currentActivity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }
}
