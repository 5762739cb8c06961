/*
 * Lists unlock records, one row per Entry, showing when each unlock happened and how long it
 * lasted until the matching lock. Binding turns the entry's unlockedTime into a relative label
 * with formatTimestamp and the difference lockedTime minus unlockedTime into an
 * hours:minutes:seconds string with formatDuration, then fills two string resources with them.
 */
package com.seldato.hideeneyeintriderself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.binding.UsageItemBinding;
import com.seldato.hideeneyeintriderself.model.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UnlockLogAdapter extends RecyclerView.Adapter<UnlockLogAdapter.ViewHolder> {

    private final ArrayList<Entry> records;

    public UnlockLogAdapter(ArrayList<Entry> records) {
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(UsageItemBinding.inflate(LayoutInflater.from(parent.getContext())));
    }

    /**
     * Reads both the record and the current time through Calendar.getInstance, so the device's
     * default time zone decides the day. The prefix is "Today " for the same day, month and year,
     * and "Yesterday " when the day number is exactly one less in the same month and year;
     * anything else gets day/month/year with Calendar's 0-based month shifted by one. Day 14 with
     * month index 2 gives "14/3/" followed by the year, then ", 09:05". On the 1st, a record from
     * the previous month's last day fails the same-month test and shows the full date.
     */
    private String formatTimestamp(long timestamp) {
        String when = "";

        Calendar ref = Calendar.getInstance();
        ref.setTimeInMillis(timestamp);
        int day = ref.get(Calendar.DAY_OF_MONTH);
        int month = ref.get(Calendar.MONTH);
        int year = ref.get(Calendar.YEAR);
        int h = ref.get(Calendar.HOUR_OF_DAY);
        int m = ref.get(Calendar.MINUTE);

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR);

        boolean sameMonthYear = month == currentMonth && year == currentYear;
        boolean sameDayMonthYear = day == currentDay && sameMonthYear;
        boolean lastDayMonthYear = currentDay - day == 1 && sameMonthYear;

        if (sameDayMonthYear) {
            when = "Today ";

        } else if (lastDayMonthYear) {
            when = "Yesterday ";

        } else {
            when = day + "/" + (month + 1) + "/" + year + ", ";
        }


        when += padTwoDigits(h) + ":" + padTwoDigits(m);
        return when;
    }

    /**
     * Splits millis into whole hours, leftover minutes and leftover seconds, dropping any part
     * below a second: 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, so
     * "01:02:05". %02d sets only a minimum width, so 100 hours prints as "100:00:00", and
     * Locale.ROOT keeps ASCII digits whatever the device locale.
     */
    public String formatDuration(long millis) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Entry record = records.get(position);

        String time = formatTimestamp(record.unlockedTime);
        // Usage time is the span from the unlock to the following lock as stored in the entry.
        String usageTime = formatDuration(record.lockedTime - record.unlockedTime);

        holder.binding.unlockTimeText.setText(holder.context.getString(R.string.unlock_time, time));
        holder.binding.usageTimeText.setText(holder.context.getString(R.string.usage_time, usageTime));
    }

    /**
     * Adds a leading zero below 10: 7 becomes "07" and 12 stays "12".
     */
    public String padTwoDigits(int value) {
        return value < 10 ? "0" + value : value + "";
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;

        private final UsageItemBinding binding;

        public ViewHolder(UsageItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            // Kept so binding can resolve string resources without the adapter holding a Context.
            context = itemView.getContext();

            // Runs once per created holder, not on each bind, with this row's unlock image view
            // and the holder's context.
            c.a.a.a.c_2 loader = c.a.a.b.a_2.c();
            loader.h(-1);
            loader.n(itemBinding.unlockImage);
            loader.i(context);
        }

    }
}
