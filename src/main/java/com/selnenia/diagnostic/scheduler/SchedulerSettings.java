package com.selnenia.diagnostic.scheduler;

import com.selnenia.diagnostic.obj.IXMLSerializable;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Start time and recurrence of a scheduled task; frequency values 0 to 3 match the FREQUENCY_
 * constants, and anything else is treated as unknown.
 */
public class SchedulerSettings implements Serializable, Cloneable, IXMLSerializable {
    public static final String XMLTAG = "SchedulerSettings";
    public static final String XMLFREQUENCY = "Frequency";
    /**
     * Used only when the output locale's language is Japanese.
     */
    public static final String XMLDATEPOS1 = "DatePos1";		//for JAPANESE
    public static final String XMLDATEPOS2 = "DatePos2";		//for the other locales
    public static final String XMLTIME = "Time";
    public static final String XMLHOUR = "TimeHour";			//For 24 Hour format on the client
    public static final String XMLMINUTE = "TimeMinute";
    public static final String XMLDATETIMEMILLIS = "DateTimeMillis";
    public static final String XMLLASTRUNTIME = "LastRunTime";
    public static final String XMLNEXTRUNTIME = "NextRunTime";
    public static final String XMLLASTRUNTIMEMILLIS = "LastMillis";
    public static final String XMLNEXTRUNTIMEMILLIS = "NextMillis";
    public static final String XMLSERVERGMTOFFSETMILLIS = "ServerGmtOffset";
    /**
     * "H" is the 0 to 23 hour pattern, so the hour attribute does not depend on the locale.
     */
    public static final String HOURFORMAT = "H";
    public static final String MINUTEFORMAT = "m";
    public static int FREQUENCY_UNKNOWN = -1;
    public static int FREQUENCY_ONE_TIME = 0;
    public static int FREQUENCY_DAILY = 1;
    public static int FREQUENCY_WEEKLY = 2;
    public static int FREQUENCY_MONTHLY = 3;
    private int m_frequency;
    private Date m_dateTime;
    private Date m_lastRunTime;

    /**
     * The Date is kept as passed, not copied.
     */
    public SchedulerSettings(Date d, int frequency) {
        m_dateTime = d;
        m_frequency = frequency;
    }

    /**
     * @param frequency
     * @param month
     * @param day
     * @param year
     * @param hour
     * @param minute
     * @param second
     */
    public SchedulerSettings(int frequency, int month, int day, int year, int hour, int minute, int second) {
        m_frequency = frequency;
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        m_dateTime = cal.getTime();
    }

    public int getFrequency() {
        return m_frequency;
    }

    public Date getDateTime() {
        return m_dateTime;
    }

    /**
     * Used to determine that the Scheduler timer can indefinitely schedule the event
     * @return true if the events scheduling is recurring, false if the event is one-time
     */
    public boolean isRecurring() {
        switch (m_frequency) {
            case 0: {
                return false;
            }
            case 1: {
                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Monthly returns -1 because month lengths differ; its next run comes from
     * getNextExecutionDate instead.
     */
    public long getDelayMillis() {
        switch (m_frequency) {
            case 0: {
                return -1;		//no recurrence
            }
            case 1: {
                return 86400000;		//every 24 hours (milliseconds in a day) for daily
            }
            case 2: {
                return 604800000;		//every 168 hours (milliseconds in a week) for weekly
            }
            case 3: {
                return -1;		//no fixed delay
            }
            default: {
                return -1;		//no recurrence
            }
        }
    }

    /**
     * Only daily and weekly have a fixed delay from getDelayMillis, so only they run at a fixed
     * rate.
     */
    public boolean isFixedRateExecution() {
        if ((m_frequency != FREQUENCY_DAILY) && (m_frequency != FREQUENCY_WEEKLY)) {
            return false;
        }
        return true;
    }

    /**
     * Method getNextExecutionDate determines the next execution date and
     * returns the date based on the defined frequency. Unknown frequency
     * values return null; frequency = ONETIME returns null if the m_dateTime
     * is not after the current system date/time.
     */
    public Date getNextExecutionDate() {
        // Every result keeps the time of day of m_dateTime and is the first occurrence at or after
        // now.
        GregorianCalendar gc = new GregorianCalendar();
        long diff = 0;
        long oneDay = 0;
        int pastWeeks = 0;
        int increment = 0;

        switch (m_frequency) {
            case 0: {
                if (m_dateTime.getTime() > System.currentTimeMillis()) {
                    return (Date) m_dateTime.clone();
                }
                return null;
            } // FREQUENCY_ONE_TIME
            case 1: {
                int pastDays = 0;
                gc.clear();
                gc.setTime(new Date(m_dateTime.getTime()));

                // calculate the days that have passed since the original
                // scheduling date and increment the GregorianCalendar.
                diff = System.currentTimeMillis() - m_dateTime.getTime();
                oneDay = 86400000l;		//one day
                // Jumps straight past the whole days already elapsed, e.g. 3.5 days late gives
                // pastDays = 3; the loop below then adds the remainder.
                pastDays = (int) (diff / oneDay);
                if (pastDays > 0) {
                    // Adding calendar days rather than milliseconds keeps the wall-clock time
                    // across daylight saving changes.
                    gc.add(Calendar.DAY_OF_MONTH, pastDays);
                }

                // if the gc.getTime() OR x DAYS later from the m_dateTime still
                // fall before the currentTime we will increment another day.
                while (gc.getTime().getTime() < System.currentTimeMillis()) {
                    gc.add(Calendar.DAY_OF_MONTH, 1);
                }

                return gc.getTime();
            } // FREQUENCY_DAILY
            case 2: {
                // Unlike the daily case gc is not cleared first, but setTime overwrites every
                // field anyway.
                gc.setTime(new Date(m_dateTime.getTime()));

                // calculate the weeks that have passed since the original
                // scheduling date and increment the GregorianCalendar.
                diff = System.currentTimeMillis() - m_dateTime.getTime();
                oneDay = 604800000l;		//one week
                pastWeeks = (int) (diff / oneDay);
                if (pastWeeks > 0) {
                    gc.add(Calendar.WEEK_OF_YEAR, pastWeeks);
                }

                // if the gc.getTime() OR x WEEKs later from the m_dateTime still
                // fall before the currentTime we will increment another week.
                while (gc.getTime().getTime() < System.currentTimeMillis()) {
                    gc.add(Calendar.WEEK_OF_YEAR, 1);
                }

                return gc.getTime();
            } // FREQUENCY_WEEKLY
            case 3: {
                gc.setTime(new Date(m_dateTime.getTime()));
                increment = 0;

                // calculate the months that have passed since the original
                // scheduling date and increment the GregorianCalendar.
                while (gc.getTime().getTime() < System.currentTimeMillis()) {
                    gc.setTime(new Date(m_dateTime.getTime()));
                    increment++;
                    gc.add(Calendar.MONTH, increment);
                }

                return gc.getTime();
            } // FREQUENCY_MONTHLY
            default: {
                return null;
            } // FREQUENCY_UNKNOWN
        }
    }

    public void setLastRunTime(Date d) {
        m_lastRunTime = d;
    }

    public Date getLastRunTime() {
        return m_lastRunTime;
    }

    /**
     * True when the last run and the next run fall on opposite sides of a daylight saving change
     * in the default zone.
     */
    public boolean needDaylightSavingsAdjustmentForTimer() {
        //if the last run time and next run time are not in the same
        //daylight savings state then we have a daylight savings boundary to adjust for
        Date nextRunTime = getNextExecutionDate();
        if (m_lastRunTime == null || nextRunTime == null) {
            return false;
        }
        TimeZone tz = TimeZone.getDefault();

        boolean lrt = tz.inDaylightTime(m_lastRunTime);		//last run time in dst
        boolean nrt = tz.inDaylightTime(nextRunTime);		//next run time in dst
        if (tz.useDaylightTime() && ((lrt && !nrt) || (!lrt && nrt))) {
            return true;
        }

        return false;
    }

    /**
     * Returns a cloned copy of the SchedulerSettings object.
     */
    public Object clone() {
        // Copies both dates so changes to the clone's dates do not reach this object.
        SchedulerSettings cloned = new SchedulerSettings(new Date(getDateTime().getTime()), getFrequency());
        cloned.setLastRunTime(getLastRunTime() == null ? null : new Date(getLastRunTime().getTime()));
        return cloned;
    }

    /**
     * Returns an XML representation of this SchedulerSetting.  Nested Objects that are IXMLSerializable
     *  are requested to return a serialized representation as well if recurse is true.
     */
    public String toXML(boolean recurse, XMLSerializationFilter filter) {
        // Uses the default time zone, so hour, minute and second are read as the server's local
        // time.
        Calendar calRep = Calendar.getInstance();
        calRep.setTime(new Date(this.m_dateTime.getTime()));

        StringBuffer buffer = new StringBuffer();
        buffer.append("<");
        buffer.append(XMLTAG);
        buffer.append(" ");
        buffer.append(XMLFREQUENCY);
        buffer.append("=\"");
        buffer.append(m_frequency);
        buffer.append("\" ");

        //Localization used for the SCHEDULER output, en_US when the filter has no locale
        Locale lc = filter.getLocale();
        if (lc == null) {
            lc = new Locale("en", "US");
        }

        boolean longTimeLocale = false;

        // German, French and Spanish take LONG time formats; all other non-Chinese locales take
        // FULL.
        if (Locale.GERMAN.getLanguage().equals(lc.getLanguage()) ||
            Locale.FRENCH.getLanguage().equals(lc.getLanguage()) ||
            lc.getLanguage().equalsIgnoreCase("es")) { //spanish does not declare a language/country with a static
            //field variable so we make sure this case never fails by manually checking.
            longTimeLocale = true;
        } else {
            longTimeLocale = false;
        }

        if (Locale.JAPANESE.getLanguage().equals(lc.getLanguage())) {
            buffer.append(XMLDATEPOS1);
            buffer.append("=\"");
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.JAPANESE);
            buffer.append(df.format(m_dateTime));
        }
        else if (Locale.CHINESE.getLanguage().equals(lc.getLanguage())) {
            buffer.append(XMLTIME);
            buffer.append("=\"");
            DateFormat tf = DateFormat.getTimeInstance(DateFormat.LONG, Locale.CHINESE);
            Calendar cal = Calendar.getInstance();
            // Today's date combined with the scheduled time of day.
            cal.set(Calendar.HOUR_OF_DAY, calRep.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, calRep.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, calRep.get(Calendar.SECOND));
            buffer.append(tf.format(cal.getTime()));
        }
        else {
            buffer.append(XMLDATEPOS2);
            buffer.append("=\"");
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, lc);
            buffer.append(df.format(m_dateTime));
        }

        buffer.append("\" ");

        if (Locale.CHINESE.getLanguage().equals(lc.getLanguage())) {
            buffer.append(XMLDATEPOS2);
            buffer.append("=\"");
            DateFormat tf = DateFormat.getDateInstance(DateFormat.MEDIUM, lc);
            buffer.append(tf.format(m_dateTime));
        }
        else if (longTimeLocale) {
            buffer.append(XMLTIME);
            buffer.append("=\"");
            DateFormat tf = DateFormat.getTimeInstance(DateFormat.LONG, lc);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, calRep.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, calRep.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, calRep.get(Calendar.SECOND));
            buffer.append(tf.format(cal.getTime()));
        }
        else {
            buffer.append(XMLTIME);
            buffer.append("=\"");
            DateFormat tf = DateFormat.getTimeInstance(DateFormat.FULL, lc);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, calRep.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, calRep.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, calRep.get(Calendar.SECOND));
            buffer.append(tf.format(cal.getTime()));
        }
        buffer.append("\" ");

        buffer.append(XMLHOUR);
        buffer.append("=\"");
        SimpleDateFormat hdf = new SimpleDateFormat(HOURFORMAT);
        buffer.append(hdf.format(m_dateTime));
        buffer.append("\" ");

        buffer.append(XMLMINUTE);
        buffer.append("=\"");
        SimpleDateFormat mdf = new SimpleDateFormat(MINUTEFORMAT);
        buffer.append(mdf.format(m_dateTime));
        buffer.append("\" ");

        buffer.append(XMLDATETIMEMILLIS);
        buffer.append("=\"");
        buffer.append(m_dateTime.getTime());
        buffer.append("\" ");

        DateFormat dtf_full = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.FULL, lc);
        DateFormat dtf_long = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, lc);
        buffer.append(XMLLASTRUNTIME);
        buffer.append("=\"");
        if (m_lastRunTime != null) {
            if (longTimeLocale) {
                buffer.append(dtf_long.format(m_lastRunTime));
            }
            else {
                buffer.append(dtf_full.format(m_lastRunTime));
            }
        }
        buffer.append("\" ");

        Date nextExecDate = getNextExecutionDate();
        buffer.append(XMLNEXTRUNTIME);
        buffer.append("=\"");
        if (nextExecDate != null) {
            if (longTimeLocale) {
                buffer.append(dtf_long.format(nextExecDate));
            }
            else {
                buffer.append(dtf_full.format(nextExecDate));
            }
        }
        buffer.append("\" ");

        buffer.append(XMLLASTRUNTIMEMILLIS);
        buffer.append("=\"");
        if (m_lastRunTime != null) {
            buffer.append(m_lastRunTime.getTime());
        }
        buffer.append("\" ");

        buffer.append(XMLNEXTRUNTIMEMILLIS);
        buffer.append("=\"");
        if (nextExecDate != null) {
            buffer.append(nextExecDate.getTime());
        }
        buffer.append("\" ");

        buffer.append(XMLSERVERGMTOFFSETMILLIS);
        buffer.append("=\"");
        // This attribute carries only the zone's standard offset and never the daylight saving
        // part.
        if (m_dateTime != null) {
            GregorianCalendar tzCalc = new GregorianCalendar();
            buffer.append(tzCalc.get(Calendar.ZONE_OFFSET));
        }
        buffer.append("\"");

        buffer.append("/>");
        return buffer.toString();
    }

    /**
     * Returns a displayable representation of this Object
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Frequency : " + m_frequency);
        sb.append("Start DateTime : " + ((m_dateTime == null) ? "" : m_dateTime.toString()));
        sb.append("Last Run DateTime : " + ((m_lastRunTime == null) ? "" : m_lastRunTime.toString()));

        return sb.toString();
    }
}
