/*
 * Wraps a MultiTypeAdapter in a RecyclerView adapter so that header and footer rows, each drawn by
 * its own BaseNoDataItemViewBinder, appear around the body items. Positions run headers first,
 * then items, then footers. getItemIndex maps a position to its index within its section, and
 * getItemViewType encodes header rows as 40 plus that index and footer rows as 60 plus it, which
 * onCreateViewHolder decodes. Body rows go to the inner adapter and its TypeCountingAdapter pool.
 * Binders get the product factory and lifecycle owner only when registered or created, so set
 * those first.
 */
package com.netease.cbg.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;
import com.netease.cbg.viewholder.viewbinder.BaseNoDataItemViewBinder;
import com.netease.cbg.viewholder.viewbinder.BinderConfig;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Multi type adapter with header/footer.
 */
public class CbgMultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When non-null, every guarded method first asks ThunderUtil.canDrop about its own arguments.
     * If that returns true, ThunderUtil.drop's result is returned, or dropVoid is run, instead of
     * the body.
     */
    public static Thunder thunder;

    /**
     * Body rows. This is the list last passed to multiTypeAdapter.setItems. appendItems,
     * replaceAllItems and clearItems change its contents in place and then notify positions
     * shifted past the headers.
     */
    private Items items = new Items();
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Pool given to the inner adapter in the constructor. setItemListener walks its registered
     * binders by index.
     */
    protected TypeCountingAdapter typePool;
    /**
     * The binder at index i draws header position i and is reached through view type 40 + i.
     */
    private List<BaseNoDataItemViewBinder> headerBinders = new ArrayList<>();
    private List<BaseNoDataItemViewBinder> footerBinders = new ArrayList<>();
    protected LifecycleOwner lifecycleOwner;
    /**
     * Header types span 40 up to but not including 60, and footer types start at 60. With more
     * than 20 headers, header types would fall in the footer range, which isHeaderType would read
     * as footers.
     */
    private static int headerTypeStart = 40;
    private static int footerTypeStart = 60;
    /**
     * Factory handed to any BaseItemViewBinder or no-data binder that has none yet. When null,
     * ProductContext.getDefaultFactory() is used instead. It is read only when a binder is
     * registered or created.
     */
    private ProductFactory imageConfig;

    /**
     * The type pool is installed before the items so that the inner adapter resolves types through
     * the counting pool. Stable ids are turned on, and getItemId supplies each row's position as
     * its id.
     */
    protected CbgMultiTypeAdapter() {
        multiTypeAdapter = new MultiTypeAdapter();
        typePool = new TypeCountingAdapter();
        multiTypeAdapter.setTypePool(typePool);
        multiTypeAdapter.setItems(items);
        setHasStableIds(true);
    }

    /**
     * The activity becomes the lifecycle owner that createNoDataBinder later passes to footer
     * binders.
     */
    public static CbgMultiTypeAdapter forActivity(AppCompatActivity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AppCompatActivity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 14756)) {
                return (CbgMultiTypeAdapter) ThunderUtil.drop(new Object[]{activity},
                        argTypes, null, thunder, true, 14756);
            }
        }
        ThunderUtil.canTrace(14756);

        CbgMultiTypeAdapter cbgMultiTypeAdapter = new CbgMultiTypeAdapter();
        cbgMultiTypeAdapter.setLifecycleOwner(activity);
        return cbgMultiTypeAdapter;
    }

    /**
     * Same as forActivity, but with the fragment as the lifecycle owner.
     */
    public static CbgMultiTypeAdapter forFragment(Fragment fragment) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Fragment.class};
            if (ThunderUtil.canDrop(new Object[]{fragment}, argTypes, null, thunder, true, 14757)) {
                return (CbgMultiTypeAdapter) ThunderUtil.drop(new Object[]{fragment}, argTypes,
                        null, thunder, true, 14757);
            }
        }
        ThunderUtil.canTrace(14757);

        CbgMultiTypeAdapter cbgMultiTypeAdapter = new CbgMultiTypeAdapter();
        cbgMultiTypeAdapter.setLifecycleOwner(fragment);
        return cbgMultiTypeAdapter;
    }

    /**
     * Chaining form of setItems. A null argument is ignored and the current list stays. Neither
     * form sends a change notification.
     */
    public CbgMultiTypeAdapter withItems(Items items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Items.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 14758)) {
                return (CbgMultiTypeAdapter) ThunderUtil.drop(new Object[]{items}, argTypes,
                        this, thunder, false, 14758);
            }
        }
        ThunderUtil.canTrace(14758);

        if (items != null) {
            this.items = items;
            multiTypeAdapter.setItems(this.items);
        }

        return this;
    }

    public void setItems(Items items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Items.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 14759)) {
                ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 14759);
                return;
            }
        }
        ThunderUtil.canTrace(14759);

        if (items != null) {
            this.items = items;
            multiTypeAdapter.setItems(this.items);
        }
    }

    protected void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * The new footer goes after any existing footers and gets view type 60 plus its index. No
     * change notification is sent, so the caller must refresh the view.
     */
    public BaseNoDataItemViewBinder addFooterBinder(@NonNull BinderConfig config) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BinderConfig.class};
            if (ThunderUtil.canDrop(new Object[]{config}, argTypes, this, thunder, false, 14769)) {
                return (BaseNoDataItemViewBinder) ThunderUtil.drop(new Object[]{config},
                        argTypes, this, thunder, false, 14769);
            }
        }
        ThunderUtil.canTrace(14769);

        BaseNoDataItemViewBinder binder = createNoDataBinder(config);
        footerBinders.add(binder);
        return binder;
    }

    private BaseNoDataItemViewBinder createNoDataBinder(@NonNull BinderConfig config) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BinderConfig.class};
            if (ThunderUtil.canDrop(new Object[]{config}, argTypes, this, thunder, false, 14770)) {
                return (BaseNoDataItemViewBinder) ThunderUtil.drop(new Object[]{config},
                        argTypes, this, thunder, false, 14770);
            }
        }
        ThunderUtil.canTrace(14770);

        // The config supplies both the binder's settings and its layout id. The factory and
        // lifecycle owner are filled in only inside the branch where the binder has no factory
        // yet.
        BaseNoDataItemViewBinder noDataItemViewBinder = new BaseNoDataItemViewBinder(config, config.getLayoutId());
        if (noDataItemViewBinder.getProductFactory() == null) {
            if (imageConfig != null) {
                noDataItemViewBinder.setProductFactory(imageConfig);
            } else {
                noDataItemViewBinder.setProductFactory(ProductContext.getDefaultFactory());
            }

            if (lifecycleOwner != null) {
                noDataItemViewBinder.setLifecycleOwner(lifecycleOwner);
            }
        }
        return noDataItemViewBinder;
    }

    /**
     * Only a BaseItemViewBinder without a factory gets one here; other binders are registered
     * unchanged. Returns this, so registrations can be chained.
     */
    public <T> CbgMultiTypeAdapter register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> viewBinder) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Class.class, ItemViewBinder.class};
            if (ThunderUtil.canDrop(new Object[]{clazz, viewBinder}, argTypes, this, thunder, false, 14772)) {
                return (CbgMultiTypeAdapter) ThunderUtil.drop(new Object[]{clazz, viewBinder},
                        argTypes, this, thunder, false, 14772);
            }
        }
        ThunderUtil.canTrace(14772);

        if (viewBinder instanceof BaseItemViewBinder) {
            if (((BaseItemViewBinder) viewBinder).getProductFactory() == null) {
                if (imageConfig != null) {
                    ((BaseItemViewBinder) viewBinder).setProductFactory(imageConfig);
                } else {
                    ((BaseItemViewBinder) viewBinder).setProductFactory(ProductContext.getDefaultFactory());
                }
            }
        }
        multiTypeAdapter.register(clazz, viewBinder);
        return this;
    }

    /**
     * Maps one item class to several binders, and the linker picks one binder for each item. Each
     * BaseItemViewBinder missing a factory receives one before registration.
     */
    public <T> CbgMultiTypeAdapter registerAll(@NonNull Class<? extends T> clazz, @NonNull ArrayList<ItemViewBinder<T, ?>> viewBinders, @NonNull Linker<T> linker) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Class.class, ArrayList.class, Linker.class};
            if (ThunderUtil.canDrop(new Object[]{clazz, viewBinders, linker}, argTypes, this, thunder, false, 14773)) {
                return (CbgMultiTypeAdapter) ThunderUtil.drop(new Object[]{clazz, viewBinders, linker},
                        argTypes, this, thunder, false, 14773);
            }
        }
        ThunderUtil.canTrace(14773);

        for (int i = 0; i < viewBinders.size(); i++) {
            ItemViewBinder<T, ?> viewBinder = viewBinders.get(i);
            if (viewBinder instanceof BaseItemViewBinder) {
                if (((BaseItemViewBinder) viewBinder).getProductFactory() == null) {
                    if (imageConfig != null) {
                        ((BaseItemViewBinder) viewBinder).setProductFactory(imageConfig);
                    } else {
                        ((BaseItemViewBinder) viewBinder).setProductFactory(ProductContext.getDefaultFactory());
                    }
                }
            }
        }
        multiTypeAdapter.register(clazz).to(viewBinders.toArray(new ItemViewBinder[viewBinders.size()])).withLinker(linker);

        return this;
    }

    /**
     * Only binders registered before this call receive the listener, and only those that are
     * BaseItemViewBinder. An IndexOutOfBoundsException from the pool is printed and ends the loop,
     * so binders after that index are left without a listener.
     */
    public void setItemListener(BaseItemViewBinder.OnItemClickListener listener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseItemViewBinder.OnItemClickListener.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, argTypes, this, thunder, false, 14785)) {
                ThunderUtil.dropVoid(new Object[]{listener}, argTypes, this, thunder, false, 14785);
                return;
            }
        }
        ThunderUtil.canTrace(14785);

        for (int i = 0; i < typePool.getRegisterCount(); i++) {
            try {
                ItemViewBinder binder = typePool.getItemViewBinder(i);
                if (binder instanceof BaseItemViewBinder) {
                    ((BaseItemViewBinder) binder).setItemListener(listener);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public void notifyItemsChanged() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14786)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14786);
                return;
            }
        }
        ThunderUtil.canTrace(14786);

        // The range starts after the headers. For example, 2 headers and 5 items refresh positions
        // 2 through 6, and footers are left alone.
        notifyItemRangeChanged(headerBinders.size(), items.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 14778)) {
                return (int) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 14778);
            }
        }
        ThunderUtil.canTrace(14778);

        // Example with 2 headers, 5 items and 1 footer: position 1 gives 40 + 1 = 41, position 7
        // gives 60 + 0 = 60, and position 3 gives the inner adapter's type for item 1.
        if (isHeaderPosition(position)) {
            return headerTypeStart + getItemIndex(position);
        } else if (isFooterPosition(position)) {
            return footerTypeStart + getItemIndex(position);
        } else {
            return multiTypeAdapter.getItemViewType(getItemIndex(position));
        }
    }

    @Override
    public int getItemCount() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14779)) {
                return (int) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 14779);
            }
        }
        ThunderUtil.canTrace(14779);

        // Headers, then body, then footers. With 2 headers, 5 items and 1 footer, the count is 8.
        return headerBinders.size() + multiTypeAdapter.getItemCount() + footerBinders.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so a row's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    private int getItemIndex(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 14782)) {
                return (int) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 14782);
            }
        }
        ThunderUtil.canTrace(14782);

        // The header index equals the position. A footer index subtracts both the headers and the
        // items, so position 7 becomes 7 - (2 + 5) = 0. A body index subtracts only the headers,
        // so position 3 becomes 1.
        if (isHeaderPosition(position)) {
            return position;
        } else if (isFooterPosition(position)) {
            return position - (headerBinders.size() + items.size());
        } else {
            return position - headerBinders.size();
        }
    }

    private boolean isFooterPosition(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 14781)) {
                return (boolean) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 14781);
            }
        }
        ThunderUtil.canTrace(14781);

        // Callers test isHeaderPosition first, so this is only consulted for positions past the
        // headers. Any position at or beyond headers plus items counts as a footer.
        return position >= headerBinders.size() + items.size();
    }

    private boolean isHeaderPosition(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 14780)) {
                return (boolean) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 14780);
            }
        }
        ThunderUtil.canTrace(14780);

        // With no headers this compares against -1, so no non-negative position counts as a
        // header.
        return position <= headerBinders.size() - 1;
    }

    private boolean isHeaderType(int itemViewType) {
        return itemViewType >= headerTypeStart && itemViewType < footerTypeStart;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parent, viewType}, argTypes, this, thunder, false, 14775)) {
                return (RecyclerView.ViewHolder) ThunderUtil.drop(new Object[]{parent, viewType}, argTypes, this, thunder, false, 14775);
            }
        }
        ThunderUtil.canTrace(14775);

        // Any view type of 40 or more is taken as a header or footer. Types from the inner adapter
        // reach it only while they stay below 40.
        if (viewType >= headerTypeStart) {
            final BaseNoDataItemViewBinder viewBinder;
            if (isHeaderType(viewType)) {
                // A type whose index is past the end of its list gets an empty LinearLayout holder
                // rather than throwing. For example, type 61 with one footer gives index 1, which
                // is past the last index 0.
                if (viewType - headerTypeStart > headerBinders.size() - 1) {
                    return new RecyclerView.ViewHolder(new LinearLayout(parent.getContext())) {
                    };
                }
                viewBinder = headerBinders.get(viewType - headerTypeStart);
            } else {
                if (viewType - footerTypeStart > footerBinders.size() - 1) {
                    return new RecyclerView.ViewHolder(new LinearLayout(parent.getContext())) {
                    };
                }
                viewBinder = footerBinders.get(viewType - footerTypeStart);
            }
            // A null entry in the binder list also falls back to the empty placeholder holder.
            if (viewBinder == null) {
                return new RecyclerView.ViewHolder(new LinearLayout(parent.getContext())) {
                };
            }
            return viewBinder.createViewHolder(parent);
        }
        return multiTypeAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.ViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, argTypes, this, thunder, false, 14776)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, argTypes, this, thunder, false, 14776);
                return;
            }
        }
        ThunderUtil.canTrace(14776);

        // Header and footer holders are bound with the raw adapter position, not their section
        // index. Placeholder holders are not BaseNoDataItemViewBinder.ViewHolder, so they are
        // skipped.
        if (isHeaderPosition(position)) {
            if (holder instanceof BaseNoDataItemViewBinder.ViewHolder) {
                ((BaseNoDataItemViewBinder.ViewHolder) holder).bind(position);
            }
            return;
        } else if (isFooterPosition(position)) {
            if (holder instanceof BaseNoDataItemViewBinder.ViewHolder) {
                ((BaseNoDataItemViewBinder.ViewHolder) holder).bind(position);
            }
            return;
        }

        // A body holder learns its index within items before the inner adapter binds it.
        if (holder instanceof BaseItemViewBinder.ViewHolder) {
            ((BaseItemViewBinder.ViewHolder) holder).setItemPosition(getItemIndex(position));
        }
        multiTypeAdapter.onBindViewHolder(holder, getItemIndex(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.ViewHolder.class, int.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position, payloads}, argTypes, this, thunder, false, 14777)) {
                ThunderUtil.dropVoid(new Object[]{holder, position, payloads}, argTypes, this, thunder, false, 14777);
                return;
            }
        }
        ThunderUtil.canTrace(14777);

        // In the payload form, header and footer rows are not rebound at all; only body rows are
        // passed on with their payloads.
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        if (holder instanceof BaseItemViewBinder.ViewHolder) {
            ((BaseItemViewBinder.ViewHolder) holder).setItemPosition(getItemIndex(position));
        }
        multiTypeAdapter.onBindViewHolder(holder, getItemIndex(position), payloads);
    }

    public int getHeaderCount() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14783)) {
                return (int) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 14783);
            }
        }
        ThunderUtil.canTrace(14783);

        return headerBinders.size();
    }

    public void appendItems(Items items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Items.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 14788)) {
                ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 14788);
                return;
            }
        }
        ThunderUtil.canTrace(14788);

        // The start is taken before addAll so that it points at the first new row. For example, 2
        // headers and 5 items plus 3 appended items notify an insertion of 3 rows at position 7.
        int itemStartIndex = headerBinders.size() + this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(itemStartIndex, items.size());
    }

    public void replaceAllItems(Items items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Items.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 14789)) {
                ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 14789);
                return;
            }
        }
        ThunderUtil.canTrace(14789);

        int needChangeSize = Math.max(this.items.size(), items.size());
        this.items.clear();
        // The same list object is cleared and refilled rather than replaced, and then every row is
        // redrawn.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14787)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14787);
                return;
            }
        }
        ThunderUtil.canTrace(14787);

        // The old size is read before clear so that the removal notice covers every row that was
        // there, starting just after the headers.
        int itemStartIndex = headerBinders.size();
        int size = items.size();
        this.items.clear();
        notifyItemRangeRemoved(itemStartIndex, size);
    }

    public void clearNoDataBinders() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14765)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14765);
                return;
            }
        }
        ThunderUtil.canTrace(14765);

        // Both lists are emptied without any change notification.
        this.headerBinders.clear();
        this.footerBinders.clear();
    }

    public TypeCountingAdapter getTypePool() {
        return typePool;
    }

    /**
     * The value is stored as a ProductFactory. It only reaches binders registered or created after
     * this call; binders that already have a factory keep it.
     */
    public CbgMultiTypeAdapter setImageConfig(ProductContext imageConfig) {
        this.imageConfig = (ProductFactory) imageConfig;
        return this;
    }
}
