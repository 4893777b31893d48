package app.compat;

import android.os.Build;
import android.view.View;
import android.view.Window;

import app.ipc.Intrinsics;
import windowstyle.WindowStyler;
import insets.LegacyStatusBarController;
import insets.ModernStatusBarController;
import controllers.WindowInsetsControllerBase;
import views.ViewInsetsHelper;

public class EdgeToEdgeHelper extends Intrinsics {
    public void applySystemBarStyles(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean isStatusBarDark, boolean isNavigationBarDark) {
        Intrinsics.checkNotNullParameter(statusBarStyle, "statusBarStyle");
        Intrinsics.checkNotNullParameter(navigationBarStyle, "navigationBarStyle");
        Intrinsics.checkNotNullParameter(window, "window");
        Intrinsics.checkNotNullParameter(view, "view");
        // Turning off fit-system-windows lets content draw behind the bars. Insets must then be
        // handled by the view.
        WindowStyler.setDecorFitsSystemWindows(window, false);
        // A dark flag selects nightColor and otherwise defaultColor. The same rule applies to the
        // navigation bar.
        window.setStatusBarColor(isStatusBarDark ? statusBarStyle.nightColor : statusBarStyle.defaultColor);
        window.setNavigationBarColor(isNavigationBarDark ? navigationBarStyle.nightColor : navigationBarStyle.defaultColor);
        ViewInsetsHelper windowInsetsController = new ViewInsetsHelper(view);
        WindowInsetsControllerBase insetsController = Build.VERSION.SDK_INT >= 30 ? new ModernStatusBarController(window, windowInsetsController) : new LegacyStatusBarController(window, windowInsetsController);
        // Light appearance gives dark icons, so it is set only when the bar is not dark. A dark
        // bar gets light icons.
        insetsController.setAppearanceLightStatusBars(!isStatusBarDark);
        insetsController.setAppearanceLightNavigationBars(!isNavigationBarDark);
    }
}
