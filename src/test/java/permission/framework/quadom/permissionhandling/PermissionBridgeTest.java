/*
 * Robolectric tests for PermissionManager with OverrideUnityActivity: a request opens the system
 * dialog only for a permission not held, and each answer to request code 0 is reported to the game
 * through the UnityPlayer stub, which logs every UnitySendMessage call.
 */
package permission.framework.quadom.permissionhandling;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionBridgeTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * setupActivity creates and resumes it; the UnityPlayerActivity stub makes it the current
     * activity.
     */
    private final OverrideUnityActivity unity = Robolectric.setupActivity(OverrideUnityActivity.class);

    /** What the game object AndroidPermission hears. */
    private String answer(int requestCode, int... results) {
        // Clearing first means only messages caused by this answer are read.
        ShadowLog.clear();
        unity.onRequestPermissionsResult(requestCode, new String[]{PHONE}, results);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityPlayer");
        // Strips the log prefix, so a logged AndroidPermission.OnAllow call gives OnAllow("");
        // null means nothing was sent.
        return sent.isEmpty() ? null : sent.get(0).msg.replace("UnitySendMessage AndroidPermission.", "");
    }

    @Test
    public void grantIsReportedAndAHeldPermissionIsNotAskedAgain() {
        assertFalse(PermissionManager.hasPermission(PHONE));
        PermissionManager.requestPermission(PHONE);
        assertNotNull(shadowOf(unity).getNextStartedActivityForResult());
        // Granting in the shadow app is what makes hasPermission read true below.
        shadowOf(unity.getApplication()).grantPermissions(PHONE);
        assertEquals("OnAllow(\"\")", answer(0, PERMISSION_GRANTED));
        assertTrue(PermissionManager.hasPermission(PHONE));
        PermissionManager.requestPermission(PHONE);
        // A held permission opens no dialog.
        assertNull(shadowOf(unity).getNextStartedActivityForResult());
    }

    @Test
    public void denialsCancelAndOtherRequestCodes() {
        // With a rationale to show, the denial is a plain OnDeny and the permission is not
        // blocked.
        shadowOf(unity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        assertEquals("OnDeny(\"\")", answer(0, PERMISSION_DENIED));
        assertFalse(PermissionManager.isBlocked(PHONE));
        // Without one, the same denial counts as never-ask-again and isBlocked turns true.
        shadowOf(unity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        assertEquals("OnDenyAndNeverAskAgain(\"\")", answer(0, PERMISSION_DENIED));
        assertTrue(PermissionManager.isBlocked(PHONE));
        // An empty result array, as from a cancelled dialog, is reported as OnDeny.
        assertEquals("OnDeny(\"\")", answer(0));
        // Only request code 0 is handled; code 1 sends nothing.
        assertNull(answer(1, PERMISSION_GRANTED));
    }
}
