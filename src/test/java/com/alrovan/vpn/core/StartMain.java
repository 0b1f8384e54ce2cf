/*
 * Starts MainActivity normally and waits for the banner. It then prints the server, button, status
 * and location texts and draws the whole window into target/main-screen.png.
 */
package com.alrovan.vpn.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alrovan.vpn.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): MainActivity on Robolectric with the API stand-in serving stubs/ data. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain extends AppTest {
    @Test
    public void run() throws Exception {
        start("United Kingdom");
        waitFor(() -> activity.adsLayout.getChildCount() > 0);
        System.out.println("server:   " + text(R.id.main_vpn_server_detail));
        System.out.println("connect:  " + text(R.id.main_vpn_connect));
        System.out.println("status:   " + text(R.id.main_vpn_connect_destination));
        System.out.println("location: " + text(R.id.main_detail_location));
        View root = activity.getWindow().getDecorView();
        // Native graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
