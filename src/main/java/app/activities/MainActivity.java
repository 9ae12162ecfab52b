/*
 * Main screen of the app; it adds nothing of its own, so everything it does comes from
 * BaseActivity.
 */
package app.activities;

public class MainActivity extends BaseActivity {
}
