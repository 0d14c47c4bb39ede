/*
 * Lets the user pick a birthday on three wheels for year, month and day, covering 1928 up to
 * today. newInstance puts the starting date in the arguments, and initView reads it and fills the
 * three string lists. The wheel listeners in initListener rebuild the lower lists whenever a
 * higher wheel changes, and they keep the year, month and day fields in step with the wheels.
 * Tapping Finish passes those three fields to the OnDateSelectedListener set through setListener,
 * while a tap on the root layout only dismisses.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class ChooseBirthdayDialog extends BaseDialogFragment {

    @BindView(R.id.loopView_year)
    LoopView mLoopyear;
    @BindView(R.id.loopView_month)
    LoopView mLoopmonth;
    @BindView(R.id.loopView_day)
    LoopView mLoopday;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    /**
     * The months with 31 days, kept as strings so they can be matched against the month number
     * turned into text.
     */
    private String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};

    /**
     * The current selection; month and day are 1-based, both in the arguments and on the wheels.
     */
    private int year;
    private int month;
    private int day;

    /**
     * These back the wheels, and the listeners clear and refill these same instances, so an index
     * from a wheel is looked up in the list that wheel currently shows.
     */
    private ArrayList<String> years, months, days;

    private OnDateSelectedListener listener;

    public final void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * initView turns these values into wheel positions: it subtracts 1928 from the year and 1 from
     * the month and the day.
     */
    public static ChooseBirthdayDialog newInstance(int year, int month, int day) {
        ChooseBirthdayDialog dialog = new ChooseBirthdayDialog();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected final void initListener() {
        // A new year resets month and day to 1, and in the current year only months up to the
        // current one are offered. For example, in April Calendar.MONTH is 3, so the loop adds
        // months 1 to 4.
        mLoopyear.setListener(index -> {
            new StringBuilder().append("mLoopyear : ").append(index).toString();
            year = Integer.parseInt(years.get(index));

            month = 1;
            day = 1;

            months.clear();
            days.clear();
            if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                for (int i = 1; i < Calendar.getInstance().get(Calendar.MONTH) + 2; i++) {
                    months.add("" + i);
                }
            } else {
                for (int i = 1; i < 13; i++) {
                    months.add("" + i);
                }
            }
            // month has just been set to 1, so this branch applies only when the current month is
            // January, and the days then run up to today's date.
            if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                for (int i = 1; i < Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1; i++) {
                    days.add("" + i);
                }
            } else {
                // month is 1 here, and 1 is in longMonths, so this branch fills 31 days.
                if (Arrays.asList(longMonths).contains("" + month)) {
                    for (int i = 1; i < 32; i++) {
                        days.add("" + i);
                    }
                } else {
                    for (int i = 1; i < 31; i++) {
                        days.add("" + i);
                    }
                }
            }
            // Both wheels go back to their first item, which matches the month = 1 and day = 1 set
            // above.
            mLoopmonth.setItems(months);
            mLoopday.setItems(days);
            mLoopmonth.setCurrentPosition(0);
            mLoopday.setCurrentPosition(0);
        });

        // A new month resets the day to 1 and sizes the day list. The list runs up to today in the
        // current month of the current year, to 31 for long months, to 29 or 28 for February, and
        // to 30 otherwise.
        mLoopmonth.setListener(index -> {
            new StringBuilder().append("mLoopmonth : ").append(index).toString();
            month = Integer.parseInt(months.get(index));

            day = 1;

            days.clear();
            if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                for (int i = 1; i < Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1; i++) {
                    days.add("" + i);
                }
            } else {
                if (Arrays.asList(longMonths).contains("" + month)) {
                    for (int i = 1; i < 32; i++) {
                        days.add("" + i);
                    }
                } else if (month == 2) {
                    // leap year: February has 29 days
                    if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                        // For example, 1996 and 2000 give 29 days, while 1900 and 1997 give 28.
                        for (int i = 1; i < 30; i++) {
                            days.add("" + i);
                        }
                    } else {
                        for (int i = 1; i < 29; i++) {
                            days.add("" + i);
                        }
                    }
                } else {
                    for (int i = 1; i < 31; i++) {
                        days.add("" + i);
                    }
                }
            }
            mLoopday.setItems(days);
            mLoopday.setCurrentPosition(0);
        });

        // Choosing a day only records it; the lists stay as they are.
        mLoopday.setListener(index -> {
            new StringBuilder().append("mLoopday : ").append(index).toString();

            day = Integer.parseInt(days.get(index));


        });

    }

    @Override
    protected final void initView() {
        // Reads the starting date that newInstance stored, so the dialog needs those arguments to
        // be set.
        year = getArguments().getInt("year");
        month = getArguments().getInt("month");
        day = getArguments().getInt("day");

        Calendar calendar = Calendar.getInstance();
        int YEAR = calendar.get(Calendar.YEAR);



        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();
        // Years run from 1928 to the current year inclusive, and index i holds the year 1928 + i.
        for (int i = 0; i <= YEAR - 1928; i++) {
            years.add("" + (i + 1928));
        }
        int MONTH = calendar.get(Calendar.MONTH) + 1;
        // In the current year the months stop at the current month; in any other year all twelve
        // are listed.
        for (int i = 1; i < (year == YEAR ? MONTH + 1 : 13); i++) {
            months.add("" + i);
        }

        // Before any wheel moves, the day list matches the initial year and month.
        int dayCount;
        // For example, February in a non-leap year gives 28, so the list runs from 1 to 28, and a
        // starting day past that count has no matching position.
        if (year == YEAR && month == MONTH) {
            dayCount = calendar.get(Calendar.DAY_OF_MONTH);
        } else if (Arrays.asList(longMonths).contains("" + month)) {
            dayCount = 31;
        } else if (month == 2) {
            dayCount = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
        } else {
            dayCount = 30;
        }
        for (int i = 1; i <= dayCount; i++) {
            days.add("" + i);
        }

        // Loop mode is turned off on all three wheels before their items are set.
        mLoopyear.setNotLoop();
        mLoopmonth.setNotLoop();
        mLoopday.setNotLoop();

        mLoopyear.setItems(years);
        // Positions are list indexes, so year 1990 sits at 62, month 6 at 5 and day 15 at 14, and
        // the starting date has to lie within these lists.
        mLoopyear.setInitPosition(year - 1928);
        mLoopmonth.setItems(months);
        mLoopmonth.setInitPosition(month - 1);
        mLoopday.setItems(days);
        mLoopday.setInitPosition(day - 1);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_birthday_choose;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }


    /**
     * Finish reports the tracked fields, which follow the wheels through the listeners, and then
     * dismisses the dialog.
     */
    @OnClick({R.id.tvFinish, R.id.rootLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvFinish: {
                // The listener is optional, and without one Finish only closes the dialog.
                if (listener != null) {
                    listener.selected(year, month, day);
                }
                dismiss();
                break;
            }
            case R.id.rootLayout: {
                dismiss();

            }
        }
    }
}
