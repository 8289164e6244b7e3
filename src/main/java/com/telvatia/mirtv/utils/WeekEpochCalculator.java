package com.telvatia.mirtv.utils;

import android.util.Log;

import java.util.Calendar;
import java.util.Locale;

/**
 * Counts weeks from 1970 up to the current week, using UK week numbering.
 */
public class WeekEpochCalculator {

    public int getWeekEpoch() {

        int week = getWeekOfYear();
        int weekEpoch =  countWeeks();

        Calendar calendar = getCalendar();
        int month = calendar.get(Calendar.MONTH);

        // In late December, week 1 belongs to the next year, so this year's weeks are counted too.
        if (month == Calendar.DECEMBER && week == 1) {
            weekEpoch += getWeeksInYear(getCurrentYear());
        }

        // In January, week 52 or 53 belongs to the previous year, which countWeeks already
        // includes, so it is not added again.
        if (month == Calendar.JANUARY && (week == 53 || week == 52)) {
            Log.e("DateAssist", " Week = "+ week);
            Log.e("DateAssist", " WeekEpoch = "+ weekEpoch);
            return weekEpoch;
        }
        else  {
            weekEpoch += week;
            Log.e("DateAssist", " Week = "+ week);
            Log.e("DateAssist", " WeekEpoch = "+ weekEpoch);
            return weekEpoch;
        }
    }

    private int getCurrentYear() {
        int year = Calendar.getInstance(Locale.UK).get(Calendar.YEAR);
        Log.e("DateAssist", "year = "+ year);
        return  year;
    }

     private int countWeeks() {
        int numberOfWeeks = 0;
        int currentYear = getCurrentYear();
        int year = 1970;
        while (year < currentYear){
            numberOfWeeks +=  getWeeksInYear(year);
            year++;
        }
        Log.e("DateAssist", " numberOfWeeks = "+ numberOfWeeks);
        return numberOfWeeks;
    }


    private Calendar getCalendar() {
        return Calendar.getInstance(Locale.UK);
    }


    private int getWeekOfYear() {

        return Calendar.getInstance(Locale.UK).get(Calendar.WEEK_OF_YEAR); // get a week of current week in Europe, by ISO...
    }

    private int getWeeksInYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 28); // always in the last week of the year

        // Weeks in a year: the week number of 28 December, from its day of the year and its
        // weekday counted Monday = 1 to Sunday = 7. Day 362 falling on a Monday gives
        // (362 - 1 + 10) / 7 = 53.
        return (calendar.get(Calendar.DAY_OF_YEAR) - ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) +  10) / 7;
    }
}
