/*
 * Binds SumVideo entries to rows of a given ListView, each row showing a cover image, a title and
 * favourite, play and comment counts. getView recycles rows through a Holder kept in the view tag,
 * alternates two background colors, and asks AsyncImageLoaderPhoto for the cover. A drawable
 * returned at once is shown directly; otherwise a placeholder icon stays until the loader's
 * callback finds the row by its URL tag in the ListView. The image link comes from the list passed
 * in, while the title and counts are read from the static Data.videos list at the same position.
 */
package com.jalvonex.oularapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvonex.oularapp.api.AsyncImageLoaderPhoto;
import com.jalvonex.oularapp.hejiong.R;
import com.jalvonex.oularapp.javabean.Data;
import com.jalvonex.oularapp.javabean.SumVideo;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;

import java.util.ArrayList;

public class VideoActivityAdapter extends BaseAdapter {

    private Context mContext;

    private String imageUrl;

    private ArrayList<SumVideo> videos;

    private AsyncImageLoaderPhoto asyncImageLoader;

    /**
     * Kept so the image callback can search the list's current rows by tag; it has to be the
     * ListView this adapter fills.
     */
    private ListView listView;
    
    private AppModuleCellStyle cellStyle; 

    private int titleColor;
    private int backColor;
    private int backColor2;
    /**
     * Fixed black for the three count labels, independent of the cell style.
     */
    private int color;

    /**
     * Style colors are parsed once here, and an unparseable string makes Color.parseColor throw
     * IllegalArgumentException; one image loader serves every row of this adapter.
     */
    public VideoActivityAdapter(Context context, ArrayList<SumVideo> videos,AppModuleCellStyle cellstyle, ListView listView) {
        this.mContext = context;
        this.videos = videos;
        this.cellStyle = cellstyle;
        asyncImageLoader = new AsyncImageLoaderPhoto();
        titleColor = Color.parseColor(cellStyle.getTitleColor());
        backColor = Color.parseColor(cellStyle.getBackgroundColor());
        backColor2 = Color.parseColor(cellStyle.getBackgroundColor2());
        this.listView = listView;
        color = Color.parseColor("#000000");
    }

    @Override
    public int getCount() {
        return this.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        // A new row is inflated and its views looked up once; recycled rows get their Holder back
        // from the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.videoactivityadapter, null);

            holder = new Holder();
            holder.adapter_video = (LinearLayout) convertView
                    .findViewById(R.id.adapter_videoitem);
            holder.videoPhoto = (ImageView) convertView
                    .findViewById(R.id.video_cover);
            holder.desc = (TextView) convertView
                    .findViewById(R.id.videoadapter_desc);
            holder.comment_fav = (TextView) convertView
                    .findViewById(R.id.videoadapter_comment_fav);
            holder.comment_play = (TextView) convertView
                    .findViewById(R.id.videoadapter_comment_play);
            holder.comment_text = (TextView) convertView
                    .findViewById(R.id.videoadapter_comment_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every call because a recycled row keeps the background of its last position: even
        // positions use backColor, odd ones backColor2.
        if (position % 2 == 0) {
            holder.adapter_video.setBackgroundColor(backColor);
        } else {
            holder.adapter_video.setBackgroundColor(backColor2);
        }
        // This field is overwritten on every getView call; the callback below uses its own
        // parameter of the same name, not this field.
        imageUrl = this.videos.get(position).getVideoimagelink();
        // The URL tag lets the async callback find the row that still shows this image
        holder.videoPhoto.setTag(imageUrl);
        Drawable cachedImage = asyncImageLoader.loadDrawable(mContext,
                imageUrl, new AsyncImageLoaderPhoto.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable,
                            String imageUrl) {
                        // Looking the view up by tag, instead of holding on to holder.videoPhoto,
                        // means that if the row has since been recycled for another URL, no view
                        // carries this URL and the late image is dropped rather than placed on the
                        // wrong row.
                        ImageView imageViewByTag = (ImageView) listView
                                .findViewWithTag(imageUrl);
                        if (imageViewByTag != null && imageDrawable != null) {
                            imageViewByTag.setImageDrawable(imageDrawable);
                        }
                    }
                });

        // A null result means the image is not ready yet, so the default icon is shown; this also
        // clears a cover left over from the row's previous position.
        if (cachedImage == null) {
            holder.videoPhoto.setImageResource(R.drawable.icon);
        } else {
            holder.videoPhoto.setImageDrawable(cachedImage);
        }
        
        // Title and counts index Data.videos with the same position used for this.videos, so
        // Data.videos needs at least as many entries, in the same order, for rows to match their
        // covers.
        holder.desc.setText(Data.videos.get(position).getVideotitle());
        holder.desc.setTextColor(titleColor);

        holder.comment_fav.setText(Data.videos.get(position).getVideofav());
        holder.comment_play.setText(Data.videos.get(position)
                .getVideoplaycount());
        holder.comment_text.setText(Data.videos.get(position).getVideocomcount());
        
        holder.comment_fav.setTextColor(color);
        holder.comment_play.setTextColor(color);
        holder.comment_text.setTextColor(color);
        
        return convertView;
    }

    /**
     * Declared static so holders keep no reference to the adapter.
     */
    static class Holder {
        LinearLayout adapter_video;

        TextView desc;

        TextView comment_fav;

        TextView comment_play;

        TextView comment_text;

        ImageView videoPhoto;
    }

}
