// Stand-in for the old support library's Fragment (com.android.support, not served): Glide 3.7's
// with(...) overloads name it, so javac needs the type. The app uses androidx; nothing creates one.
package android.support.v4.app;

public class Fragment {
}
