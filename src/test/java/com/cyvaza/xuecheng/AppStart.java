package com.cyvaza.xuecheng;

import com.cyvaza.xuecheng.ui.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (App, then the launcher SplashActivity) against the backend
 * stand-in and prints what the screen shows after each step. Not a test: it asserts nothing.
 * Steps come from -Dsteps, separated by ';': "wait:MS", "click:TEXT", "type:VIEW_ID_NAME=TEXT",
 * "allow" (grant the permission prompt), "follow" (open the screen the app asked for). The default walks through the first start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch(SplashActivity.class);
        System.out.println(driver.screen());
        String steps = System.getProperty("steps", "click:同意;wait:1000;allow;wait:2000;follow");
        for (String step : steps.split(";")) {
            String[] parts = step.split(":", 2);
            switch (parts[0]) {
                case "wait":
                    driver.pass(Long.parseLong(parts[1]));
                    break;
                case "click":
                    driver.click(parts[1]);
                    break;
                case "type":
                    String[] field = parts[1].split("=", 2);
                    driver.type(driver.current.getResources().getIdentifier(field[0], "id", driver.current.getPackageName()), field[1]);
                    break;
                case "allow":
                    driver.answerPermissions(true);
                    break;
                case "follow":
                    driver.follow();
                    break;
                default:
                    throw new IllegalArgumentException(step);
            }
            driver.pass(200);
            System.out.println("> " + step + "\n" + driver.screen());
        }
        driver.shutdown();
    }
}
