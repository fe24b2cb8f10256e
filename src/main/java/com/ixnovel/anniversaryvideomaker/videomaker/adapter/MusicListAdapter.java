/*
 * Lists audio rows straight from a MediaStore audio cursor in a RecyclerView. Each bound row shows
 * the title, the duration as mm:ss and the size in megabytes rounded to two places. A tap moves
 * the cursor to the position stored in the row's tag and reads the DATA path. It returns that path
 * and a name to the hosting AudioSelectActivity as a RESULT_OK Intent, and the activity then
 * finishes. The cursor must expose the TITLE, DURATION, SIZE and DATA columns, and changeCursor
 * swaps it and re-binds every row.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.AudioSelectActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.view.CustomTextView;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener{

    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    private Cursor cursor;

    private Context aContext;
    /**
     * Static, so it is shared across instances. It holds the duration in milliseconds of the row
     * bound most recently and is overwritten on each bind.
     */
    public static int mills = 0;

    public MusicListAdapter(Context context, Cursor cursor) {
        this.aContext = context;
        this.cursor = cursor;
        }

    /**
     * Replaces the data source; notifyDataSetChanged makes every row re-bind and getItemCount read
     * the new cursor's count.
     */
    public void changeCursor(Cursor cursor){
        this.cursor = cursor;
        notifyDataSetChanged();
        }

    @Override
    public int getItemCount() {
        // The cursor must be non-null, as its row count is read directly.
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) holder;

        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindDefaultFeedItem(position, cellFeedViewHolder);
        }
        else if(getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(cellFeedViewHolder);
        }
    }

    private void bindDefaultFeedItem(int position, CellFeedViewHolder holder){

        // Binding and the click handler both move this one cursor, so each column read must come
        // right after its own move.
        cursor.moveToPosition(position);

        int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
        int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        int sizeindex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

        String size = cursor.getString(sizeindex);
        // SIZE is in bytes and is divided by 1024 twice: 3,500,000 gives 3417.97, then 3.3379,
        // which rounds to 3.34. Integer.parseInt throws on null, non-numeric text or values above
        // Integer.MAX_VALUE.
        float size_mb = round((Integer.parseInt(size)/1024f)/1024,2);

        // DURATION is in milliseconds: 185000 is shown as "Duration - 03:05".
        mills = Integer.parseInt(cursor.getString(durationIndex));
        holder.row_Duration.setText("Duration - "+formatTimeUnit(mills));
        holder.tvDisplayName.setText(cursor.getString(titleIndex));
        holder.row_Size.setText("Size - "+size_mb + " MB");

        Log.e("", "=====****"+cursor.getString(titleIndex));

        // The tag carries the position to the shared click handler, which parses it back to find
        // the cursor row.
        holder.rlGridCell.setTag(position);

        // Even and odd rows alternate between the two divider backgrounds.
        if(position%2 == 0) {
            holder.rowLayout.setBackgroundResource(R.drawable.divider_1);
        } else {
            holder.rowLayout.setBackgroundResource(R.drawable.divider_2);
        }
    }

    private void bindLoadingFeedItem(final CellFeedViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        CellFeedViewHolder cellFeedViewHolder = null ;
        switch(viewType) {
            case VIEW_TYPE_DEFAULT: {
                v = LayoutInflater.from(aContext).inflate(R.layout.row_audio_list, parent, false);
                cellFeedViewHolder = new CellFeedViewHolder(v);
                cellFeedViewHolder.llGridParentCell = (LinearLayout) v.findViewById(R.id.llGridParentCell);
                cellFeedViewHolder.rlGridCell = (RelativeLayout) v.findViewById(R.id.rlGridCell);
                cellFeedViewHolder.rowLayout = (RelativeLayout) v.findViewById(R.id.rowLayout);
                cellFeedViewHolder.row_Size = (TextView) v.findViewById(R.id.row_Size);
                cellFeedViewHolder.row_Duration = (TextView) v.findViewById(R.id.row_Duration);
                // The adapter itself is the listener for every row. One onClick tells rows apart
                // by view id and tag.
                cellFeedViewHolder.rlGridCell.setOnClickListener(this);
                cellFeedViewHolder.tvDisplayName = (CustomTextView) v.findViewById(R.id.tvDisplayName);
                break;
            }
        }

        return cellFeedViewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_TYPE_DEFAULT;

    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.rlGridCell)
        {

            // The tag is an Integer; going through String.valueOf and parseInt turns it back into
            // the row index.
            cursor.moveToPosition(Integer.parseInt(String.valueOf(view.getTag())));

            String filename = "";
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            filename = cursor.getString(dataIndex);

            Intent intent = new Intent();
            intent.putExtra("audiopath", filename);
            // The name is read from cursor column 2, so it depends on the column order of the
            // query that built the cursor.
            intent.putExtra("audioname", cursor.getString(2));
            ((AudioSelectActivity) aContext).setResult(Activity.RESULT_OK, intent);
            ((AudioSelectActivity) aContext).finish();
        }


    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llGridParentCell;
        RelativeLayout rlGridCell, rowLayout;
        TextView row_Duration, row_Size;

        CustomTextView tvDisplayName;

        public CellFeedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Starts from the float's decimal string, so 3.335f becomes "3.335" and rounds half-up to 3.34
     * rather than from its binary approximation.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(millis),TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
}
