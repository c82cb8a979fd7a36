/*
 * Builds the home screen list: each ListItem's getType picks one of five row layouts, and
 * onCreateViewHolder creates the matching holder, whose constructor wires its click handlers.
 * onBindViewHolder then fills only the user-header and donation rows from their items. The login,
 * links and empty rows are fixed once created. The login button's handler is read from
 * loginListener when a login row is built, so setLoginListener must run before the list first
 * creates that row. The avatar and the links open BottomActionDialog prompts whose buttons start
 * other activities, and a toast appears when a launch fails.
 */
package app.filelist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yu.wrcloud.R;
import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.ListItem;
import com.yu.wrcloud.data.item.DonationItem;
import com.yu.wrcloud.data.item.UserHeaderItem;

import java.net.URLEncoder;
import java.util.List;

import codec.StringCodec;
import app.common.AppConfig;
import app.tabs.fragment.BottomActionDialog;
import app.util.ToastUtil;
import androidx.recyclerview.widget.DividerItemDecoration;

import static app.glide.LogSubscriber.decodeText;

/**
 * Rows are chosen by the integer each item's getType returns. The item at a position must
 * therefore be of the class that onBindViewHolder casts to for that type.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * The list is stored as passed in, not copied. Anyone who changes it must tell the adapter, so
     * that getItemCount and the positions stay in step.
     */
    public final List<ListItem> items;
    /**
     * This field is read only inside LoginButtonViewHolder's constructor. A holder built while it
     * is null gets a button with no handler, and later calls to setLoginListener do not reach
     * holders already built.
     */
    public View.OnClickListener loginListener;

    public HomeAdapter(List<ListItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view;
        HomeViewHolder holder;
        // Type 1 is the login button, 2 the user header, 3 the donation list and 4 the links row.
        // Any other value, such as 0 or 7, falls to default and inflates the empty layout, so an
        // unknown type shows a blank row instead of failing. Listing default first does not change
        // which label matches.
        switch (viewType) {
            default:
                view = inflater.inflate(R.layout.item_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_login_button, parent, false);
                holder = new LoginButtonViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_home_links, parent, false);
                holder = new LinksViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_donation_list, parent, false);
                holder = new DonationViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_user_header, parent, false);
                holder = new UserHeaderViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because every holder made by onCreateViewHolder extends HomeViewHolder.
        final HomeViewHolder vh = (HomeViewHolder) holder;
        final ListItem item = items.get(position);
        // Only these two kinds carry per-item data. The other holders set everything in their
        // constructors, so a recycled one needs no rebinding.
        if (vh instanceof UserHeaderViewHolder) {
            // This assumes an item whose type is 2 is a UserHeaderItem; an item of any other class
            // throws ClassCastException here.
            final UserHeaderItem userItem = (UserHeaderItem) item;
            final UserHeaderViewHolder h = (UserHeaderViewHolder) vh;
            h.username.setText(userItem.getUsername());
            h.number.setText(userItem.getNumber());
            h.fileCount.setText(String.valueOf(userItem.getFileCount()));
            h.downloadCount.setText(String.valueOf(userItem.getDownloadCount()));
        } else if (vh instanceof DonationViewHolder) {
            final DonationItem donationItem = (DonationItem) item;
            final DonationViewHolder h = (DonationViewHolder) vh;
            // A new DonationAdapter is made on each bind, so a recycled row shows the list of the
            // item now at this position, not the one it showed before.
            final DonationAdapter donationAdapter = new DonationAdapter(donationItem.getDonationList());
            h.donationListView.setAdapter(donationAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This is the number that onCreateViewHolder switches on.
        return items.get(position).getType();
    }

    public void setLoginListener(View.OnClickListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Common base type, so that onBindViewHolder can cast any holder this adapter creates.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder {

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class EmptyViewHolder extends HomeViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Not static, because the constructor reads the outer adapter's loginListener.
     */
    public final class LoginButtonViewHolder extends HomeViewHolder {

        public LoginButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            final Button loginButton = itemView.findViewById(R.id.login_btn);
            loginButton.setOnClickListener(loginListener);
        }
    }

    public static final class UserHeaderViewHolder extends HomeViewHolder {

        public final TextView username, number, fileCount, downloadCount;

        public UserHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            final ImageView avatar = itemView.findViewById(R.id.user_avatar);
            avatar.setOnClickListener(new View.OnClickListener() {
                // The count lives in this listener, so each header holder counts its own taps, and
                // nothing resets it. From the tenth tap on, every further tap opens another
                // dialog.
                public int clickCount = 0;
                @Override
                public void onClick(View v) {
                    clickCount++;
                    // 点击头像满十次后弹出对话框
                    if (clickCount >= 10) {
                        // The context comes from the tapped view, so the dialog belongs to the
                        // screen that shows the list.
                        final Context context = v.getContext();
                        new BottomActionDialog(context)
                                .setTitleText(decodeText(""))
                                .setContentText(decodeText(""))
                                .setFirstButtonText(decodeText(""), null)
                                .setThirdButtonText(decodeText(""), new PrivacyAgreeClickListener())
                                .show();
                    }
                }
            });
            username = itemView.findViewById(R.id.username);

            number = itemView.findViewById(R.id.number);
            fileCount = itemView.findViewById(R.id.file_count);
            downloadCount = itemView.findViewById(R.id.download_count);
        }
    }

    public class LinksViewHolder extends HomeViewHolder {

        public LinksViewHolder(@NonNull View itemView) {
            super(itemView);
            final TextView invite = itemView.findViewById(R.id.invitation_link);
            // The intent has data but no action or component, so startActivity throws when no
            // activity handles it. The catch turns that into a toast instead of a crash.
            invite.setOnClickListener(v -> {
                try {
                    final Intent intent = new Intent();
                    intent.setData(Uri.parse(decodeText("")));
                    itemView.getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(decodeText(""));
                }
            });

            final TextView download = itemView.findViewById(R.id.download_link);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog offers two launches: the first button fires an intent built from
                    // an action and a URI, and the third wraps the app's encoded url in an intent
                    // URI.
                    new BottomActionDialog(v.getContext())
                            .setTitleText(decodeText(""))
                            .setContentText(decodeText(""))
                            .setFirstButtonText(decodeText(""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Intent intent = new Intent(decodeText(""), Uri.parse(decodeText("")));
                                    v.getContext().startActivity(intent);
                                }
                            })
                            .setThirdButtonText(decodeText(""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This starts empty so that, if encoding throws, the intent
                                    // URI is still built, just with nothing between its prefix and
                                    // suffix.
                                    String encodedUrl = "";
                                    try {
                                        // URL-encoding stops reserved characters in AppConfig.url
                                        // from breaking the structure of the outer intent URI.
                                        encodedUrl = URLEncoder.encode(AppConfig.url, decodeText(""));
                                        StringCodec.encode(encodedUrl, decodeText(""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        encodedUrl = "";
                                    }
                                    final String parseUri = decodeText("")
                                            + encodedUrl
                                            + decodeText("");
                                    try {
                                        // URI_INTENT_SCHEME parses the string as an intent: URI. A
                                        // malformed string throws URISyntaxException and lands in
                                        // the catch, as does a failed launch.
                                        Intent intent = Intent.parseUri(parseUri, Intent.URI_INTENT_SCHEME);
                                        // The launch goes through the application context, which
                                        // is not an activity, so Android requires a new task for
                                        // it.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        WrApplication.appContext.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.show(decodeText(""));
                                    }
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Static, because it needs nothing from the outer adapter.
     */
    public static final class DonationViewHolder extends HomeViewHolder {

        public RecyclerView donationListView;

        public DonationViewHolder(@NonNull View itemView) {
            super(itemView);
            donationListView = itemView.findViewById(R.id.donation_list);
            // The nested list needs its own layout manager, because a RecyclerView without one
            // lays out no children.
            donationListView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // The divider is added once per holder, here in the constructor. Adding it in
            // onBindViewHolder would stack another decoration on every rebind.
            donationListView.addItemDecoration(new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL));
            // The list and the arrow below each get a shared listener constant, so every donation
            // row reuses the same handler objects rather than making new ones.
            donationListView.setOnClickListener(DuplicateNavigationClickListener.DONATION_LIST);

            itemView.findViewById(R.id.donation_arrow)
                    .setOnClickListener(NavigationClickListener.DONATION_LIST);
        }
    }
}
