/*
 * Builds a grouped, expandable menu of flows a user can start, then routes each tap to the screen
 * that creates that kind of flow. onCreate hides the list, shows the progress bar and calls
 * subscribeOperation, which fetches a code through SettingApi and stores its message, or an empty
 * string on error. In both cases it then calls loadFlowAddUpList, which fetches the flow groups
 * over SOAP, adds one FlowSection per group and reveals the list. Because sections are only
 * created after message is set, openFlow always sees the final message when it picks the leave
 * screen for "hrkqout". The search action opens FlowAddSearchActivity with the loaded groups.
 */
package hf.iOffice.module.flow.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.soap.callback.SoapCallback;
import app.flow.model2.FlowAddUpListItem;
import app.config7.ServiceFactory;
import api.SettingApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import rx.errors.ErrorResultMapper;
import observer.ApiObserver;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import androidx.annotation.NonNull;

import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;
import hf.iOffice.module.flow.v3.activity.CarServiceAddActivity;
import hf.iOffice.module.flow.v3.activity.FlowAddSearchActivity;
import hf.iOffice.module.flow.v3.activity.FlowEvecAddUpActivity;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivity;
import hf.iOffice.module.flow.v3.activity.FlowUdfAddUpActivity;
import hf.iOffice.module.flow.v3.activity.HrcarAppFlowActivity;
import hf.iOffice.module.flow.v3.activity.HrkqFlowAnomalyActivity;
import hf.iOffice.module.flow.v3.activity.HrkqFlowVacationActivity;
import hf.iOffice.module.flow.v3.activity.HrkqFlowVacationSp1Activity;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FlowAddListActivity extends BaseActivity {

    /**
     * Hidden (INVISIBLE) in onCreate and made visible only after a successful load has attached
     * the adapter.
     */
    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter sectionAdapter;
    public ProgressBar loadingView;
    /**
     * Stays null until the SOAP response has been parsed; onOptionsItemSelected checks it so
     * search cannot open before the data exists.
     */
    public List<FlowAddUpListItem> flowAddUpListItem;
    /**
     * Filled by subscribeOperation before the list is loaded; openFlow compares it with "hyt" to
     * choose between two leave screens.
     */
    public String message = "";

    /**
     * The service takes no parameters, so both arrays are empty. The progress bar is shown on
     * start and hidden on error, on timeout or after a successful parse.
     */
    public final void loadFlowAddUpList() {
        Utility.callWebService(this, new String[]{}, new String[]{}, "GetFlowAddUpListV30000", new SoapCallback() {
            @Override
            public void onStart() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(SOAP_STATE error) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onTimeout() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject obj) {
                // If the result property is missing, nothing below runs, so the progress bar stays
                // shown and the list stays invisible.
                if (obj.hasProperty("GetFlowAddUpListV30000Result")) {
                    SoapObject response = (SoapObject) obj.getProperty("GetFlowAddUpListV30000Result");
                    flowAddUpListItem = FlowAddUpListItem.parseList(response);
                    for (int i = 0; i < flowAddUpListItem.size(); i++) {
                        String modName = flowAddUpListItem.get(i).getModName();
                        String modCode = flowAddUpListItem.get(i).getModCode();
                        // A group with sub items becomes an expandable section that carries its
                        // items; a group without sub items gets a section with a null item list,
                        // and tapping its header opens the group's own modCode with id 0.
                        if (flowAddUpListItem.get(i).getSubItems().size() > 0) {
                            sectionAdapter.addSection(new FlowSection(modName, modCode, flowAddUpListItem.get(i).getSubItems(), true));
                        } else {
                            sectionAdapter.addSection(new FlowSection(modName, modCode, false));
                        }
                    }
                    // The layout manager and adapter are attached only after all sections have
                    // been added. Invalidating the options menu makes the system call
                    // onPrepareOptionsMenu again, which shows the search action.
                    recyclerView.setLayoutManager(new LinearLayoutManager(FlowAddListActivity.this));
                    recyclerView.setAdapter(sectionAdapter);
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    FlowAddListActivity.this.invalidateOptionsMenu();
                }
            }
        });
    }


    public void subscribeOperation() {
        SettingApi service = ServiceFactory.INSTANCE.createService(this, SettingApi.class);
        // With subscribeOn(io) and observeOn(mainThread), the request runs off the main thread and
        // the observer callbacks touch views on it. AutoDispose ends the subscription with the
        // activity lifecycle.
        service.getSpCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new ErrorResultMapper<>())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ApiObserver<CustomOperationResult>(this) {
                    @Override
                    public void onNext(@NonNull CustomOperationResult customOperationResult) {
                        super.onNext(customOperationResult);
                        message = customOperationResult.getMessage();
                        loadFlowAddUpList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        FlowAddListActivity.this.dismissLoadingDialog();
                        message = "";
                        loadFlowAddUpList();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Shows the inline progress bar as soon as the request is subscribed,
                        // before any result arrives.
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_add_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.flowAddUp);
        }
        recyclerView = findViewById(R.id.recyclerview_flowAddMenu);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        loadingView = findViewById(R.id.flowLoading);
        recyclerView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // Starts the chain: code lookup first, then the flow list from inside its callbacks.
        subscribeOperation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flow_add_list_search, menu);
        // The search action starts hidden here; onPrepareOptionsMenu sets it visible each time the
        // menu is prepared.
        menu.findItem(R.id.action_search).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Ignores the tap until the list has loaded; the loaded groups are passed to the
            // search screen.
            if (flowAddUpListItem != null) {
                startActivity(FlowAddSearchActivity.Companion.newIntent(this, flowAddUpListItem));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One group of flows. Its header shows the title and, when there are sub items, their count.
     * The header either toggles the sub items or opens the group's own flow, and each sub item
     * opens its own flow.
     */
    public class FlowSection extends Section {

        public String title;
        public String modCode;
        public List<SelFlowItem> items = null;
        /**
         * Becomes true only through openFlow's toggle branch, which needs a non-empty items list,
         * so getContentItemsTotal never reads a null items list.
         */
        public boolean expanded = false;
        public Boolean hasChildren;

        /**
         * Used for groups without sub items: items stays null, so a header tap falls through to
         * the modCode switch.
         */
        public FlowSection(String title, String modCode, Boolean hasChildren) {
            super(SectionParameters.builder().itemResourceId(R.layout.flow_add_up_item)
                    .headerResourceId(R.layout.flow_add_up_header).build());

            this.title = title;
            this.modCode = modCode;
            this.hasChildren = hasChildren;
        }

        public FlowSection(String title, String modCode, List<SelFlowItem> items, Boolean hasChildren) {
            super(SectionParameters.builder().itemResourceId(R.layout.flow_add_up_item)
                    .headerResourceId(R.layout.flow_add_up_header).build());

            this.title = title;
            this.modCode = modCode;
            this.hasChildren = hasChildren;
            this.items = items;
        }

        /**
         * Chooses by modCode which screen to start and passes id as the flow id. Headers pass id 0
         * and a holder; items pass their flowId, a null holder and isItem true, so the holder is
         * only used on the header path.
         */
        public final void openFlow(String modCode, int id, HeaderViewHolder headerViewHolder, boolean isItem) {
            // A header with sub items only expands or collapses them
            if (!isItem && items != null && !items.isEmpty()) {
                // Toggling flips the item count that getContentItemsTotal reports between 0 and
                // items.size(), and the arrow icon follows the new state; notifyDataSetChanged
                // makes the adapter re-read those counts.
                expanded = !expanded;
                headerViewHolder.arrowView.setImageResource(expanded ? R.drawable.ic_svg_expand_gray_15dp : R.drawable.ic_svg_fold_gray_15dp);
                sectionAdapter.notifyDataSetChanged();
                return;
            }
            switch (modCode) {
                case "feeloan":
                    startFlowActivity(id, FlowFeeLoanAddUpActivity.class);
                    break;
                case "mt":
                    // The "mt" flow is opened through Navigator, with the flow id as the last
                    // argument.
                    Navigator.openMtAdd(FlowAddListActivity.this, 0, null, null, 0, id);
                    break;
                case "wm": {
                    // The general add-up screen gets the id as a "flowId" int inside a Bundle
                    // instead of through startFlowActivity.
                    Intent intent = Navigator.buildFlowGeneralAddUpIntent(FlowAddListActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flowId", id);
                    intent.putExtras(bundle);
                    FlowAddListActivity.this.startActivity(intent);
                    break;
                }
                case "hrkqeve":
                    startFlowActivity(id, FlowEvecAddUpActivity.class);
                    break;
                case "hrkqout":
                    // When message equals "hyt", the Sp1 leave screen is started and the break
                    // skips the default leave screen below.
                    if (message.equals("hyt")) {
                        startFlowActivity(id, HrkqFlowVacationSp1Activity.class);
                        break;
                    }
                    startFlowActivity(id, HrkqFlowVacationActivity.class);
                    break;
                case "carservice":
                    startFlowActivity(id, CarServiceAddActivity.class);
                    break;
                case "carapplyuse":
                    startFlowActivity(id, HrcarAppFlowActivity.class);
                    break;
                case "ifoutdir":
                    // This route is opened with 0 and does not receive the tapped flow id.
                    Navigator.openIfOutDirAddUp(FlowAddListActivity.this, 0);
                    break;
                case "hrkqlate":
                    startFlowActivity(id, HrkqFlowAnomalyActivity.class);
                    break;
                // Any modCode not listed above opens the user-defined flow screen with the id as
                // "flowId".
                default: {
                    Intent intent = new Intent(FlowAddListActivity.this, FlowUdfAddUpActivity.class);
                    intent.putExtra("flowId", id);
                    FlowAddListActivity.this.startActivity(intent);
                    break;
                }
            }
        }

        /**
         * Shared launcher: starts activityClass with the flow id in the "flowId" extra.
         */
        public final void startFlowActivity(int id, Class<?> activityClass) {
            Intent intent = new Intent(FlowAddListActivity.this, activityClass);
            intent.putExtra("flowId", id);
            FlowAddListActivity.this.startActivity(intent);
        }

        private void onHeaderClick(HeaderViewHolder headerViewHolder, View view) {
            openFlow(modCode, 0, headerViewHolder, false);
        }

        private void onItemClick(final int position, View view) {
            // position indexes this section's items; the sub item's own modCode and flowId decide
            // the route, not the section's modCode.
            openFlow(items.get(position).getModCode(), items.get(position).getFlowId(), null, true);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindHeaderViewHolder(holder);
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleView.setText(title);
            // The count badge is shown only for sections with sub items and displays how many
            // there are; a section with none leaves it as the layout sets it.
            if (items != null && items.size() > 0) {
                headerViewHolder.countView.setVisibility(View.VISIBLE);
                headerViewHolder.countView.setText(String.valueOf(items.size()));
            }

            headerViewHolder.itemView.setOnClickListener(view -> onHeaderClick(headerViewHolder, view));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.textView.setText(items.get(position).getFlowName());
            // The listener captures this bind's position, and onItemClick uses it to read the
            // tapped sub item.
            itemHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
        }

        @Override
        public int getContentItemsTotal() {
            // A collapsed section reports 0 rows, so only its header is laid out; expanded, it
            // reports one row per sub item.
            return expanded ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }
    }

    /**
     * Caches the header views from flow_add_up_header: title, expand arrow and count badge. The
     * public itemView field hides the ViewHolder field of the same name and points to the same
     * view.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView titleView;
        public final ImageView arrowView;
        public final TextView countView;

        public HeaderViewHolder(View view) {
            super(view);
            this.itemView = view;
            titleView = view.findViewById(R.id.tvTitle);
            arrowView = view.findViewById(R.id.imgArrow);
            countView = view.findViewById(R.id.te_num);
        }
    }

    /**
     * Caches the single text view from flow_add_up_item, which shows a sub item's flow name.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            textView = view.findViewById(R.id.tvItem);
        }

    }
}
