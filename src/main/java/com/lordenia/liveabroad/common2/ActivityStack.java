/*
 * Keeps the app's live activities in one static Stack, newest on top. The constructor allocates
 * the stack, so getInstance must run before any of the static methods. push and remove add and
 * drop entries, remove also finishing the activity, and the lookup and finish helpers scan that
 * same list.
 */
package com.lordenia.liveabroad.common2;

import android.app.Activity;

import java.util.NoSuchElementException;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    private static Stack<Activity> stack;

    private ActivityStack() {
        if ( stack == null ) {
            stack = new Stack<Activity>();
        }
    }

    public static ActivityStack getInstance() {
        if ( instance == null ) {
            synchronized ( ActivityStack.class ) {
                if ( instance == null ) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored. The same activity can be pushed twice, since add does no duplicate check.
     */
    public static void push( Activity activity ) {
        if ( activity == null ) {
            return;
        }
        String simpleName = activity.getClass().getSimpleName();
        String hashCode = Integer.toHexString( activity.hashCode() );
        String message = "register : " + simpleName + "@hash:" + hashCode;
        stack.add( activity );
    }

    /**
     * Stack.remove drops only the first matching entry.
     */
    public static void remove( Activity activity ) {
        if ( activity != null ) {
            String simpleName = activity.getClass().getSimpleName();
            String hashCode = Integer.toHexString( activity.hashCode() );
            String message = "unregister : " + simpleName + "@hash:" + hashCode;
            stack.remove( activity );
            activity.finish();
        }
    }

    public static Activity findActivity( String name ) {
        if ( stack == null ) {
            return null;
        }
        int N = stack.size();
        // Scans from the top, so when two activities match, the newest wins. For example, the name
        // "Main" matches any class whose full name contains it.
        for ( int i = N - 1; i >= 0; i-- ) {
            Activity info = stack.get( i );
            if ( !info.isFinishing() && info.getClass().getName().contains( name ) ) {
                return info;
            }
        }
        return null;
    }

    public static Activity getTopActivity() {
        try {
            // An empty stack makes lastElement throw, and that becomes null.
            return stack.lastElement();
        } catch ( NoSuchElementException e ) {
            return null;
        }
    }

    /**
     * 移除其它Activity
     *
     * @param activity 保留的页面(activity)
     */
    public final void finishOthers( Activity activity ) {
        // 因为栈要从栈顶压到栈底，所以要获取到栈的size大小
        for ( int i = stack.size() - 1; i >= 0; i-- ) {
            // Walking from the top down keeps indexes valid, because removing entry i shifts only
            // entries already visited. With [A, B, C] keeping B: C is removed at i=2, B is skipped
            // at i=1 and A is removed at i=0, leaving [B].
            Activity tmp = stack.get( i );
            if ( tmp != activity ) {
                remove( tmp );
            }
        }
    }

    public static void finishAll() {
        int mSize = stack.size();
        for ( int i = 0; i < mSize; i++ ) {
            if ( stack.get( i ) != null ) {
                stack.get( i ).finish();
            }
        }
        stack.clear();
    }

}
