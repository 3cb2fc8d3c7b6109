/*
 * Shows each Post as a post_row with its title and description, and makes the row's Share button
 * open the given ShareDialog with link content built from the post's image URL. The list is kept
 * as given, not copied, so getItemCount reads its current size, though nothing here calls the
 * notify methods.
 */
package com.soldelor.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soldelor.R;
import com.soldelor.bean.Post;

import java.util.List;

/** Rows of posts: title, description and a Share button for the post's image link. */
public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<Post> posts;
    /** 1 for the category feeds, -1 for the fan club. */
    private final int type;
    private final ShareDialog shareDialog;

    public PostListAdapter(Activity activity, List<Post> posts, int type, ShareDialog shareDialog) {
        this.activity = activity;
        this.posts = posts;
        this.type = type;
        this.shareDialog = shareDialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so each row gets an anonymous subclass that caches
        // no views, and binding looks them up each time. Inflating with false lets the row take
        // the list's layout params without attaching it here.
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.post_row, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Post post = posts.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.titleText)).setText(post.getTitle());
        ((TextView) row.findViewById(R.id.descriptionText)).setText(post.getDescription());
        // The listener holds this position's post and is replaced on every bind, so a recycled row
        // always shares the post it now shows.
        row.findViewById(R.id.shareButton).setOnClickListener(v -> shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(post.getImageUrl()))
                .build()));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
