/*
 * Holds a vehicle entry (a MakeupItem list, a type and an icon id) and plays the vehicle entrance.
 * playVehicleAnimation shows the nickname, picks images by type, starts the frame loop and slides
 * the layout across. VehicleAnimationListener then stops and hides it at the end.
 */
package com.lordenia.liveabroad.common2;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.live.MakeupItem;

import java.util.List;

public class VehicleInfo {
    private List<MakeupItem> items;
    private int type;
    private int iconId;

    public static void playVehicleAnimation(ImageView car, LinearLayout layout, TextView accName, String nickName, int type) {
        accName.setText(nickName);
        layout.setVisibility(View.VISIBLE);
        // Types 1 to 5 each pick a vehicle image and a matching name background. Any other type
        // leaves the image view's current drawable and the name's background unchanged.
        switch (type) {
            case 1:
                car.setImageResource(R.drawable.donkey);
                accName.setBackgroundResource(R.drawable.donkey_bg);
                break;
            case 2:
                car.setImageResource(R.drawable.bike);
                accName.setBackgroundResource(R.drawable.bike_bg);
                break;
            case 3:
                car.setImageResource(R.drawable.tractor);
                accName.setBackgroundResource(R.drawable.tractor_bg);
                break;
            case 4:
                car.setImageResource(R.drawable.car);
                accName.setBackgroundResource(R.drawable.car_bg);
                break;
            case 5:
                car.setImageResource(R.drawable.plane);
                accName.setBackgroundResource(R.drawable.plane_bg);
                break;
        }
        // The cast needs the image view's drawable to be an AnimationDrawable, otherwise it throws
        // ClassCastException; setOneShot(false) makes it loop until the listener stops it.
        AnimationDrawable anim = (AnimationDrawable) car.getDrawable();
        anim.setOneShot(false);
        anim.start();
        // Moves the layout from 1200 pixels right of its place to 800 pixels left over 15000 ms,
        // so the vehicle crosses in 15 seconds. The listener then ends the loop and hides the
        // layout.
        TranslateAnimation translateAnim = new TranslateAnimation(1200f, -800f, 0f, 0f);
        translateAnim.setDuration(15000);
        layout.startAnimation(translateAnim);
        translateAnim.setAnimationListener(new VehicleAnimationListener(anim, layout));
    }

    public VehicleInfo(List<MakeupItem> items, int type, int iconId) {
        this.items = items;
        this.type = type;
        this.iconId = iconId;
    }

    public List<MakeupItem> getItems() {
        return items;
    }

    public int getType() {
        return type;
    }

    public int getIconId() {
        return iconId;
    }


    @Override
    public String toString() {
        return "FaceMakeup{" +
                "MakeupItems=" + items +
                ", name='" + type + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
