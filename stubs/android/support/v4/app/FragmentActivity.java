// Stand-in for the old support library's FragmentActivity (com.android.support, not served): Glide 3.7's
// with(...) overloads and its instanceof checks name it. The app's screens are androidx ones, so Glide
// treats them as plain Activities.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
