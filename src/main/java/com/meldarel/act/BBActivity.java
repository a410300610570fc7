/*
 * Lets the user pick a date on three cyclic year, month and day wheels and passes it as "year",
 * "month" and "day" string extras to one of two vaccine screens. initViews builds the wheels,
 * selects today's date and registers the listeners; the fields yearIndex, monthIndex and dayIndex
 * hold the wheel positions that the listeners update and the buttons read. When the year or month
 * wheel stops, the day wheel's adapter is swapped for a 28-, 29-, 30- or 31-entry list so that
 * only valid days can be chosen.
 */
package com.meldarel.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;
import com.meldarel.wheel.AbstractWheelTextAdapter;
import com.meldarel.wheel.OnWheelScrollListener;
import com.meldarel.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BBActivity extends BaseActivity {

  /**
   * The three wheels are always read through the index fields below, which the scroll listeners
   * keep up to date, not by querying the wheels directly.
   */
  private WheelView startYearView;
  private WheelView startMonthView;
  private WheelView startDayView;

  private String[] months;
  private String[] days;
  private int minYear;
  private int maxYear;
  private List<String> startYearList;
  private List<String> startMonthList;
  private List<String> startDayList;
  private YearAdapter yearAdapter;
  private MonthAdapter monthAdapter;
  private DayAdapter dayAdapter;
  /**
   * Stays empty until initViews fills it with today's values; the buttons later overwrite it with
   * the wheel selection.
   */
  private String startYear = "";// 起始日期
  private String startMonth = "";
  private String startDay = "";
  private Resources res;
  /**
   * Current positions of the wheels; they are shared by all listeners and buttons and must stay
   * within the size of the matching adapter's list.
   */
  private int yearIndex;
  private int monthIndex;
  private int dayIndex;

  /**
   * "MM" and "dd" give two-digit strings, so they can only be found by indexOf if the months and
   * days resource arrays use the same form.
   */
  private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
  private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
  private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

  /**
   * Captured once when the activity is built, so "today" is the moment of creation, not of each
   * later use.
   */
  private Date date = new Date();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bb);
    initTitlebar();
    initViews();
  }

  private void initTitlebar() {
    aq.find(R.id.titlebar_title).text("疫苗接种查询");
    ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
    itv1.setImageResource(R.drawable.back_l);
    itv1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private void initViews() {
    startYearView = (WheelView) findViewById(R.id.year);
    startMonthView = (WheelView) findViewById(R.id.month);
    startDayView = (WheelView) findViewById(R.id.day);
    res = getResources();
    months = res.getStringArray(R.array.months);
    days = res.getStringArray(R.array.days_31);
    // For a current year Y the list holds Y-16 through Y+50, which is 67 entries with Y at index
    // 16.
    minYear = Integer.parseInt(yearFormat.format(date)) - 16;
    maxYear = Integer.parseInt(yearFormat.format(date)) + 50;

    // 初始化adapter
    startYearList = new ArrayList<String>();
    for (int i = minYear; i <= maxYear; i++) {
      startYearList.add("" + i);
    }
    // These lists are backed by the resource arrays; a different month is shown by building a new
    // list and adapter, not by editing this one.
    startMonthList = Arrays.asList(months);
    startDayList = Arrays.asList(days);

    yearAdapter = new YearAdapter(this, startYearList);
    monthAdapter = new MonthAdapter(this, startMonthList);
    dayAdapter = new DayAdapter(this, startDayList);
    startYearView.setViewAdapter(yearAdapter);
    startMonthView.setViewAdapter(monthAdapter);
    startDayView.setViewAdapter(dayAdapter);

    // 循环滚动
    startYearView.setCyclic(true);
    startMonthView.setCyclic(true);
    startDayView.setCyclic(true);

    // 时间初始化
    if (startYear.equals("")) {
      startYear = yearFormat.format(date);
      startMonth = monthFormat.format(date);
      startDay = dayFormat.format(date);
    }
    yearIndex = startYearList.indexOf(startYear);
    monthIndex = startMonthList.indexOf(startMonth);
    dayIndex = startDayList.indexOf(startDay);
    String year = (String) yearAdapter.getItemText(yearIndex);
    String month = (String) monthAdapter.getItemText(monthIndex);
    // This must come after the day adapter exists, because monthfordays reads and may replace
    // dayAdapter to fit today's month and year.
    monthfordays(year, month);

    // indexOf gives -1 when a value is not in its list; position 0 is used in that case.
    if (yearIndex == -1) {
      yearIndex = 0;
    }
    if (monthIndex == -1) {
      monthIndex = 0;
    }
    if (dayIndex == -1) {
      dayIndex = 0;
    }
    startYearView.setCurrentItem(yearIndex);
    startMonthView.setCurrentItem(monthIndex);
    startDayView.setCurrentItem(dayIndex);

    // Only a February month depends on the year, so stopping the year wheel just re-runs
    // monthfordays with the stored month index.
    startYearView.addScrollingListener(new OnWheelScrollListener() {
      @Override
      public void onScrollingStarted(WheelView wheel) {
      }

      @Override
      public void onScrollingFinished(WheelView wheel) {
        yearIndex = wheel.getCurrentItem();
        String year = (String) yearAdapter.getItemText(yearIndex);
        String month = (String) monthAdapter.getItemText(monthIndex);
        monthfordays(year, month);
      }
    });
    // Picks the day list for the new month: 31 entries for months 1, 3, 5, 7, 8, 10 and 12, 29 or
    // 28 for February by leap year, and 30 otherwise. The adapter is replaced only when its size
    // differs. If the old day no longer exists it falls back to the first entry; for example, with
    // dayIndex 30 (the 31st entry), moving to April gives a 30-entry list, 30 > 29, so dayIndex
    // becomes 0.
    startMonthView.addScrollingListener(new OnWheelScrollListener() {
      @Override
      public void onScrollingStarted(WheelView wheel) {
      }

      @Override
      public void onScrollingFinished(WheelView wheel) {
        monthIndex = wheel.getCurrentItem();
        String year = (String) yearAdapter.getItemText(yearIndex);
        String month = (String) monthAdapter.getItemText(monthIndex);
        int m = Integer.parseInt(month);
        if (m != 1 && m != 3 && m != 5 && m != 7 && m != 8 && m != 10 && m != 12) {
          if (m == 2) {
            if (isLeapYear(year)) {
              if (dayAdapter.list.size() != 29) {
                startDayList = Arrays.asList(res.getStringArray(R.array.days_29));
                dayAdapter = new DayAdapter(BBActivity.this, startDayList);
                startDayView.setViewAdapter(dayAdapter);
                if (dayIndex > 28) {
                  startDayView.setCurrentItem(0);
                  dayIndex = 0;
                } else {
                  startDayView.setCurrentItem(dayIndex);
                }
              }
            } else {
              if (dayAdapter.list.size() != 28) {
                startDayList = Arrays.asList(res.getStringArray(R.array.days_28));
                dayAdapter = new DayAdapter(BBActivity.this, startDayList);
                startDayView.setViewAdapter(dayAdapter);
                if (dayIndex > 27) {
                  startDayView.setCurrentItem(0);
                  dayIndex = 0;
                } else {
                  startDayView.setCurrentItem(dayIndex);
                }
              }
            }
          } else {
            if (dayAdapter.list.size() != 30) {
              startDayList = Arrays.asList(res.getStringArray(R.array.days_30));
              dayAdapter = new DayAdapter(BBActivity.this, startDayList);
              startDayView.setViewAdapter(dayAdapter);
              if (dayIndex > 29) {
                startDayView.setCurrentItem(0);
                dayIndex = 0;
              } else {
                startDayView.setCurrentItem(dayIndex);
              }
            }
          }
        } else {
          if (dayAdapter.list.size() != 31) {
            startDayList = Arrays.asList(res.getStringArray(R.array.days_31));
            dayAdapter = new DayAdapter(BBActivity.this, startDayList);
            startDayView.setViewAdapter(dayAdapter);
            // Going to a 31-day list never shortens it, so dayIndex is always still valid here and
            // is kept.
            startDayView.setCurrentItem(dayIndex);
          }
        }
      }
    });
    startDayView.addScrollingListener(new OnWheelScrollListener() {
      @Override
      public void onScrollingStarted(WheelView wheel) {
      }

      @Override
      public void onScrollingFinished(WheelView wheel) {
        // Day changes only update the stored index; the year and month wheels do not depend on it.
        dayIndex = wheel.getCurrentItem();
      }
    });
    
    findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // getItemText returns the raw list string without the 年/月/日 suffix shown on the wheel, so
        // the extras carry plain values.
        startYear = (String) yearAdapter.getItemText(yearIndex);
        startMonth = (String) monthAdapter.getItemText(monthIndex);
        startDay = (String) dayAdapter.getItemText(dayIndex);
        goTo(VaccineActivity.class, new Intent().putExtra("year", startYear).putExtra("month", startMonth).putExtra("day", startDay));
      }
    });
    findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startYear = (String) yearAdapter.getItemText(yearIndex);
        startMonth = (String) monthAdapter.getItemText(monthIndex);
        startDay = (String) dayAdapter.getItemText(dayIndex);
        goTo(VaccineActivity2.class, new Intent().putExtra("year", startYear).putExtra("month", startMonth).putExtra("day", startDay));
      }
    });
    
    // Like the two buttons, this copies the wheel selection into the start fields, but it starts
    // no other screen.
    aq.find(R.id.btn_search).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        aq.find(R.id.et_name).getText().toString().trim();
        
        startYear = (String) yearAdapter.getItemText(yearIndex);
        startMonth = (String) monthAdapter.getItemText(monthIndex);
        startDay = (String) dayAdapter.getItemText(dayIndex);
      }
    });
  }

  // 二月按是否闰年调整日数列表
  private void monthfordays(String y, String m) {
    // Unlike the month listener, this never switches back to the 31-entry list. That is enough
    // where it is called: the initial list already has 31 entries, and the year wheel does not
    // change the month.
    int month = Integer.parseInt(m);
    if (month == 2) {
      if (isLeapYear(y)) {
        if (dayAdapter.list.size() != 29) {
          startDayList = Arrays.asList(res.getStringArray(R.array.days_29));
          dayAdapter = new DayAdapter(BBActivity.this, startDayList);
          startDayView.setViewAdapter(dayAdapter);
          // Index 28 is the 29th entry, which a 29-day list does not have, so the selection
          // returns to the first day.
          if (dayIndex > 28) {
            startDayView.setCurrentItem(0);
            dayIndex = 0;
          } else {
            startDayView.setCurrentItem(dayIndex);
          }
        }
      } else {
        if (dayAdapter.list.size() != 28) {
          startDayList = Arrays.asList(res.getStringArray(R.array.days_28));
          dayAdapter = new DayAdapter(BBActivity.this, startDayList);
          startDayView.setViewAdapter(dayAdapter);
          if (dayIndex > 27) {
            startDayView.setCurrentItem(0);
            dayIndex = 0;
          } else {
            startDayView.setCurrentItem(dayIndex);
          }
        }
      }
    } else if (month == 4 || month == 6 || month == 9 || month == 11) {
      // The screen starts with 31 days; opened in a 30-day month, it offers 30.
      if (dayAdapter.list.size() != 30) {
        startDayList = Arrays.asList(res.getStringArray(R.array.days_30));
        dayAdapter = new DayAdapter(BBActivity.this, startDayList);
        startDayView.setViewAdapter(dayAdapter);
      }
    }
  }

  /**
   * The Gregorian rule; && binds tighter than ||, so 1900 (divisible by 100, not by 400) gives
   * false and 2000 gives true. Integer.parseInt throws NumberFormatException for a non-numeric
   * year.
   */
  public static boolean isLeapYear(String year) {
    int y = Integer.parseInt(year);
    if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The three adapters differ only in the suffix appended for display. The list field is public so
   * the activity can compare its size when deciding whether to swap the day list.
   */
  private class YearAdapter extends AbstractWheelTextAdapter {
    public List<String> list;

    protected YearAdapter(Context context, List<String> list) {
      // Inflates wheel_view_layout for each item; getItem then writes the text into its
      // R.id.textView.
      super(context, R.layout.wheel_view_layout, 0);
      this.list = list;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
      View view = super.getItem(index, cachedView, parent);
      TextView textCity = (TextView) view.findViewById(R.id.textView);
      textCity.setText(list.get(index) + "年");
      return view;
    }

    @Override
    public int getItemsCount() {
      return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
      return list.get(index);
    }
  }

  private class MonthAdapter extends AbstractWheelTextAdapter {
    public List<String> list;

    protected MonthAdapter(Context context, List<String> list) {
      super(context, R.layout.wheel_view_layout, 0);
      this.list = list;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
      View view = super.getItem(index, cachedView, parent);
      TextView textCity = (TextView) view.findViewById(R.id.textView);
      textCity.setText(list.get(index) + "月");
      return view;
    }

    @Override
    public int getItemsCount() {
      return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
      return list.get(index);
    }
  }

  private class DayAdapter extends AbstractWheelTextAdapter {
    public List<String> list;

    protected DayAdapter(Context context, List<String> list) {
      super(context, R.layout.wheel_view_layout, 0);
      this.list = list;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
      View view = super.getItem(index, cachedView, parent);
      TextView textCity = (TextView) view.findViewById(R.id.textView);
      textCity.setText(list.get(index) + "日");
      return view;
    }

    @Override
    public int getItemsCount() {
      return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
      return list.get(index);
    }
  }

}
