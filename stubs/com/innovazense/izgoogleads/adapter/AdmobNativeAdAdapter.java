// Stand-in for the native-ad wrapper adapter (not served): the wrapped adapter's rows, no ads.
package com.innovazense.izgoogleads.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * with, adContext and adItemInterval ignore their arguments, so rows and positions match the
 * wrapped adapter one to one, unlike the library, which inserts native ad rows at that interval.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdmobNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;

    private AdmobNativeAdAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;

        private Builder(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public static Builder with(String adUnitId, RecyclerView.Adapter adapter) {
            return new Builder(adapter);
        }

        public Builder adContext(Context context) {
            return this;
        }

        public Builder adItemInterval(int interval) {
            return this;
        }

        public AdmobNativeAdAdapter build() {
            return new AdmobNativeAdAdapter(adapter);
        }
    }
}
