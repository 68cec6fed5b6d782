/*
 * Base RecyclerView adapter that keeps its own list of rows, builds each row's ViewBinding through
 * the subclass's getViewBinding and passes binding work to onBindDefViewHolder. onCreateViewHolder
 * sets the click and long-click handlers once per holder. Those handlers read the holder's binding
 * adapter position when the click happens, so a row shifted by inserts or moves reports its
 * current index. Binds that carry payloads go to the four-argument onBindDefViewHolder, and binds
 * with empty payloads do a full bind. Each mutator changes the list and then sends the matching
 * notify call, which keeps RecyclerView in step with the data.
 */
package com.bridebex.aicard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Adapter base: rows are bound through a ViewBinding made by getViewBinding. setData copies the
 * list it is given, so the adapter can add and remove rows whatever list the caller holds.
 */
public abstract class BaseRecyclerViewAdapter<T, VB extends ViewBinding> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The adapter owns this list. setData replaces it with a copy, and getData hands it out live,
     * so TouchHelperCallBack can reorder rows in place.
     */
    private List<T> data = new ArrayList<>();
    @Nullable
    private Function2<? super View, ? super Integer, Unit> onItemClickListener;
    @Nullable
    private Function2<? super View, ? super Integer, Boolean> onItemLongClickListener;
    @Nullable
    private Function1<? super RecyclerView.ViewHolder, Boolean> onItemLongClickListenerVH;

    /**
     * Returns the backing list itself, not a copy. Changing it without a notify call leaves the
     * RecyclerView showing stale rows.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Null gives an empty list.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * The new row's index is the new size minus one. For a list of 3 rows, the item lands at 3 and
     * that index is notified.
     */
    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Puts the item at position and notifies an insertion there.
     */
    public void setItem(int position, T item) {
        // position may equal the current size, which appends. Rows at and after position move down
        // by one.
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void updateItem(int position, T item) {
        // Out-of-range positions return without doing anything, so a stale index changes nothing
        // and throws nothing.
        if (position < 0 || position >= data.size()) return;
        data.set(position, item);
        notifyItemChanged(position);
    }

    public void remove(T item) {
        // indexOf compares with equals. Only the first matching row is removed, and an item that
        // is not in the list leaves everything unchanged.
        int position = data.indexOf(item);
        if (position < 0) return;
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(@Nullable Function2<? super View, ? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable Function2<? super View, ? super Integer, Boolean> listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemLongClickListenerVH(@Nullable Function1<? super RecyclerView.ViewHolder, Boolean> listener) {
        this.onItemLongClickListenerVH = listener;
    }

    @NonNull
    public abstract VB getViewBinding(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int viewType);

    public abstract void onBindDefViewHolder(@NonNull BaseBindViewHolder<VB> holder, @Nullable T item, int position);

    /**
     * Partial bind with payloads; by default a full bind.
     */
    public void onBindDefViewHolder(@NonNull BaseBindViewHolder<VB> holder, @Nullable T item, int position, @NonNull List<Object> payloads) {
        onBindDefViewHolder(holder, item, position);
    }

    public int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * This method is final, so subclasses pick view types through getDefItemViewType instead. By
     * default every row has type 0.
     */
    @Override
    public final int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VB binding = getViewBinding(LayoutInflater.from(parent.getContext()), parent, viewType);
        BaseBindViewHolder<VB> holder = new BaseBindViewHolder<>(binding);
        // The listener fields are read when the click happens. A listener set after holders
        // already exist still takes effect.
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION is reported while the row is being removed or before the adapter has
            // laid it out. Clicks in that state are dropped.
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.invoke(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return false;
            // When both long-click listeners are set, both run. The click counts as handled if
            // either returns true.
            boolean handled = false;
            if (onItemLongClickListenerVH != null) {
                handled = onItemLongClickListenerVH.invoke(holder);
            }
            if (onItemLongClickListener != null) {
                // The invoke call comes before ||. That way this listener still runs when the
                // holder listener has already handled the click.
                handled = onItemLongClickListener.invoke(v, position) || handled;
            }
            return handled;
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // getItemOrNull guards the position. A bind against a list that has changed passes null
        // rather than throwing, so subclasses must accept a null item.
        onBindDefViewHolder((BaseBindViewHolder<VB>) holder, getItemOrNull(position), position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes an empty payload list for a full bind. Only non-empty lists reach
        // the partial-bind hook.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindDefViewHolder((BaseBindViewHolder<VB>) holder, getItemOrNull(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Nullable
    private T getItemOrNull(int position) {
        // Returns null for any index outside 0 to size minus one.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }
}
