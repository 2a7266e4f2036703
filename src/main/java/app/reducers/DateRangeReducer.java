/*
 * Reduces date range actions into a DateRangeState, starting from a default when none is given. A
 * reset makes the range visible and rebuilds its calendar through applyDateHeader and
 * buildDateInfo, which derive departure and arrival dates from the current time in the default
 * locale. A change event copies the range and hands its calendar to SearchDataUtils with the
 * event's start, end and offset. Other actions leave the state as it is.
 */
package app.reducers;

import app.search.helpers.SearchDataUtils;
import com.example.app.reduxAppStore.models.search.CalendarData;
import app.mobile.android.home.model.daterange.DateRangeModel;
import app.mobile.android.home.redux.actions.DateRangeChangeEvent;
import app.mobile.android.home.redux.actions.DateRangeResetEvent;
import app.mobile.android.home.redux.state.DateRangeState;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import org.rekotlin.Action;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DateRangeReducer {

   @Nullable
   public static final DateRangeState reduce(@NotNull Action action, @Nullable DateRangeState state) {
      DateRangeState dateRangeState = state;
      if (state == null) {
         dateRangeState = new DateRangeState(null, 1, null);
      }

      if (action instanceof DateRangeResetEvent) {
         // The copy receives the current calendar's start millis, but applyDateHeader then
         // replaces the calendar with a newly built one.
         dateRangeState = dateRangeState.copy(applyDateHeader(DateRangeModel.copy$default(dateRangeState.getDateRange(), false, null, null, dateRangeState.getDateRange().getCalendar().getStartMillis(), 7, null)));
      } else if (action instanceof DateRangeChangeEvent) {
         DateRangeModel dateRange = DateRangeModel.copy$default(dateRangeState.getDateRange(), false, null, null, dateRangeState.getDateRange().getCalendar().getStartMillis(), 7, null);
         // The return value of updateCalendarData is not used, so the new range reflects only what
         // that call changes on the calendar it is given.
         SearchDataUtils.updateCalendarData(dateRange.getCalendar(), ((DateRangeChangeEvent)action).getStart(), ((DateRangeChangeEvent)action).getEnd(), ((DateRangeChangeEvent)action).getOffset());
         dateRangeState = dateRangeState.copy(dateRange);
      }

      return dateRangeState;
   }

   /**
    * Sets fields on the model it is given and returns that same model; the reducer hands it a new
    * copy made by copy$default.
    */
   private static final DateRangeModel applyDateHeader(DateRangeModel dateRange) {
      dateRange.setVisible(true);
      // With offset -1 and length 14, departure is one day before today and arrival 13 days after
      // today, tagged with type "O".
      dateRange.setCalendar(buildDateInfo("O", -1, 14));
      return dateRange;
   }

   // Departure is startOffset days from today, arrival a further length days later
   private static final CalendarData buildDateInfo(String type, int startOffset, int length) {
      Calendar depCal = Calendar.getInstance();
      Calendar arrCal = Calendar.getInstance();
      // One formatter serves both the departure month and the arrival month.
      DateFormatter depMonthFormat = new DateFormatter("MMM", Locale.getDefault());
      // add rolls the month and year over, so Jan 31 plus 1
      // gives Feb 1.
      depCal.add(Calendar.DAY_OF_MONTH, startOffset);
      // Both calendars start from the current instant, so depTime and arrTime keep the current
      // time of day.
      arrCal.add(Calendar.DAY_OF_MONTH, startOffset);
      // Arrival adds the start offset and then the length, so offset -1 and length 14 put it 13
      // days after today.
      arrCal.add(Calendar.DAY_OF_MONTH, length);
      long depTime = depCal.getTimeInMillis();
      String depDay = String.valueOf(depCal.get(Calendar.DAY_OF_MONTH));
      Date depDate = depCal.getTime();
      String depMonth = depMonthFormat.format(depDate);
      String depYear = String.valueOf(depCal.get(Calendar.YEAR));
      // The LONG style gives the full weekday name in the
      // default locale.
      String depWeekOfDay = depCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
      long arrTime = arrCal.getTimeInMillis();
      String arrDay = String.valueOf(arrCal.get(Calendar.DAY_OF_MONTH));
      Date arrDate = arrCal.getTime();
      String arrMonth = depMonthFormat.format(arrDate);
      String arrYear = String.valueOf(arrCal.get(Calendar.YEAR));
      String arrWeekOfDay = arrCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
      // A separate calendar is used so the departure fields read above keep their time of day
      // while the minimum is moved to midnight.
      Calendar minCal = Calendar.getInstance();
      minCal.setTimeInMillis(depTime);
      // Zeroing the hour of day, minute, second and millisecond gives local
      // midnight of the departure day, so 15:42 becomes 00:00:00.000.
      minCal.set(Calendar.HOUR_OF_DAY, 0);
      minCal.set(Calendar.MINUTE, 0);
      minCal.set(Calendar.SECOND, 0);
      minCal.set(Calendar.MILLISECOND, 0);
      return new CalendarData(depDay, depMonth, depYear, depWeekOfDay, arrDay, arrMonth, arrYear, arrWeekOfDay, depTime, arrTime, type, minCal.getTimeInMillis(), 0L, (String)null, (String)null, 24576, null);
   }
}
