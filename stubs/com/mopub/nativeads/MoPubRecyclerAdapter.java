// Stand-in for the MoPub ad SDK's recycler adapter (not served): no ad fills, so it shows the
// wrapped adapter's rows unchanged.
package com.mopub.nativeads;

import android.app.Activity;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public enum ContentChangeStrategy { INSERT_AT_END }

  private final RecyclerView.Adapter original;
  private final RecyclerView.AdapterDataObserver observer =
      new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
          notifyItemRangeChanged(start, count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
          notifyItemRangeInserted(start, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
          notifyItemRangeRemoved(start, count);
        }
      };

  public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter) {
    original = originalAdapter;
    original.registerAdapterDataObserver(observer);
  }

  public void registerAdRenderer(MoPubAdRenderer renderer) {}

  public void setContentChangeStrategy(ContentChangeStrategy strategy) {}

  // Does nothing, unlike MoPub's adapter, which requests native ads with the registered renderers
  // and places them among the wrapped rows, so positions here match the wrapped adapter's one to
  // one.
  public void loadAds(String adUnitId) {}

  public void destroy() {
    original.unregisterAdapterDataObserver(observer);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return original.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    original.onBindViewHolder(holder, position);
  }

  @Override
  public int getItemViewType(int position) {
    return original.getItemViewType(position);
  }

  @Override
  public int getItemCount() {
    return original.getItemCount();
  }
}
