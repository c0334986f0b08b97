/*
 * Extends the Unity player activity to report runtime permission results back to Unity. A result
 * for request code 0, the code PermissionManager.requestPermission uses, becomes one of three
 * strings sent to the Unity object "AndroidPermission".
 */
package permission.framework.quadom.permissionhandling;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

// Override UnityPlayerActivity, for get onRequestPermissionsResult
public class OverrideUnityActivity extends UnityPlayerActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted; it is reported as a denial.
        if (grantResults.length == 0) {
            SendUnityMessage("OnDeny");
            return;
        }

        switch (requestCode) {
            case 0:

                // Only the first entry is checked, since requestPermission asks for one permission
                // at a time.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SendUnityMessage("OnAllow");
                } else {

                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again.
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        SendUnityMessage("OnDeny");
                    } else {
                        SendUnityMessage("OnDenyAndNeverAskAgain");
                    }
                }

                break;
        }
    }

    private void SendUnityMessage(String result) {
        // The result string is used as the Unity method name, with an empty argument.
        UnityPlayer.UnitySendMessage("AndroidPermission", result, "");
    }
}
