/*
 * Builds and shows a scrolling list of rows that describe one session. setSession wraps the
 * session in a SessionViewModel, and updateModels rebuilds the row list in a fixed order, tagging
 * each row with a Type code. getItemViewType hands that code to RecyclerView, onCreateViewHolder
 * turns it into a layout from layoutResourcesMap plus a holder class, and onBindViewHolder fills
 * the holder. Most rows store only their type and fetch their text from the shared viewModel at
 * bind time through text(), so updateModels must not run before setSession. Link rows ask for
 * confirmation in a dialog before opening the link in a browser.
 */
package com.velvono.xertebc.session.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.ui.AthleteFacepileViewHolder;
import com.velvono.common.util.Strings;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertGridLayout;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.session.model.MediaLink;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionDetailsListAdapter extends RecyclerView.Adapter
{
    /**
     * Set only by setSession. Every plain row's text() and the facepile binding read it at bind
     * time, not when the row was built.
     */
    public SessionViewModel viewModel;
    /**
     * Rows in display order. updateModels swaps in a new list instead of editing this one, and the
     * position-based methods below all index into it.
     */
    public ArrayList<SessionDetailModel> models = new ArrayList<>();

    /**
     * Makes a row that holds nothing but its type. Its content comes later from text() against
     * whatever viewModel is current then.
     */
    public final SessionDetailModel model(int type)
    {
        SessionDetailModel model = new SessionDetailModel();
        model.type = type;
        return model;
    }

    /**
     * Rebuilding right after replacing viewModel keeps the row list in step with the session the
     * rows will read from.
     */
    public void setSession(XertSession session)
    {
        viewModel = new SessionViewModel(session);
        updateModels();
    }

    /**
     * Row order is: the image-and-title row or a plain title row; workout if present; the date
     * (always); community if named; facepile if any athletes; one length row if the length is
     * positive; difficulty if it has stars; links if any. The whole list is replaced, so it ends
     * with a full notifyDataSetChanged rather than per-item notices.
     */
    public final void updateModels()
    {
        models = new ArrayList<>();
        String imageUrl = viewModel.imageUrl();
        String title = viewModel.sessionTitle();

        // With an image, the title goes inside the image row and no separate Title row is added.
        // That title is captured as a string now, while a plain Title row reads it again at bind.
        if (!Strings.empty(imageUrl))
        {
            models.add(new SessionDetailImageAndTitleModel(imageUrl, title));
        }
        else
            models.add(model(Type.Title));

        if (viewModel.hasWorkout())
        {
            models.add(model(Type.Workout));
        }

        models.add(model(Type.SessionDate));

        if (!Strings.empty(viewModel.communityName()))
        {
            models.add(model(Type.Community));
        }

        if (viewModel.athleteCount() > 0)
            models.add(model(Type.Facepile));

        String focusTypeString = viewModel.focusTypeString();

        // Example with length 3600 s: if the focus string is non-empty, a tiny screen gets Spacer2
        // (focus duration text) and other screens get FocusTypeAndLength; if it is empty, both get
        // Spacer1 (duration and XSS). A length of 0 adds no length row. The FocusType code is
        // never added here.
        if (viewModel.sessionLengthInSeconds() > 0)
        {
            if (UI.isTinyScreen())
            {
                if (!Strings.empty(focusTypeString))
                    models.add(model(Type.Spacer2));
                else
                    models.add(model(Type.Spacer1));
            }
            else
            {
                if (!Strings.empty(focusTypeString))
                    models.add(model(Type.FocusTypeAndLength));
                else
                    models.add(model(Type.Spacer1));
            }
        }

        if (!Strings.empty(viewModel.difficultyStars()))
        {
            models.add(model(Type.Difficulty));
        }

        ArrayList<MediaLink> links = viewModel.links();

        // A null or empty link list adds no Links row, so the links holder never binds an empty
        // list from here.
        if (links != null && links.size() > 0)
        {
            SessionDetailLinksModel linkModel = new SessionDetailLinksModel(links);
            models.add(linkModel);
        }

        // Must follow the reassignment of models, because RecyclerView reads getItemCount and the
        // items again after this notice.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Types with no layout entry get a bare View and an EmptyViewHolder, so an unknown code
        // shows as an empty row instead of failing to inflate.
        Integer layoutId = layoutResourcesMap.get(viewType);

        if (layoutId == null)
            return new EmptyViewHolder(new View(parent.getContext()));

        // With a null root, the LayoutParams attributes on the inflated layout's root are not
        // applied, because there is no parent to build them from.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);

        // The holder chosen here must match the cast in onBindViewHolder for the same type, or
        // binding throws ClassCastException.
        switch (viewType)
        {
            case Type.Title:
            case Type.SessionDate:
            case Type.Community:
            case Type.Spacer1:
            case Type.FocusType:
            case Type.Spacer2:
            case Type.FocusTypeAndLength:
            case Type.Workout:
            case Type.Difficulty:
                return new SessionDetailsSimpleViewHolder(view);

            case Type.Images:
                return new SessionDetailsImageViewHolder(view);

            case Type.ImageAndTitle:
                return new SessionDetailsImageAndTitleViewHolder(view);

            case Type.Links:
                return new SessionDetailsLinksViewHolder(view);

            case Type.Facepile:
                return new AthleteFacepileViewHolder(view);

            default:
                return new EmptyViewHolder(view);
        }
    }

    /**
     * Switches on model.type rather than the holder's view type. The two always agree, because
     * getItemViewType returns this same field.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {
        SessionDetailModel model = models.get(position);

        switch (model.type)
        {
            // Styling set here is never reset. That holds because RecyclerView only reuses a
            // holder for the same view type, so a Title holder never comes back as a plain row.
            case Type.Title:
            {
                SessionDetailsSimpleViewHolder holder = (SessionDetailsSimpleViewHolder) viewHolder;
                holder.setText(model.text());
                holder.makeLarge();
                holder.makeDark();
                break;
            }

            case Type.SessionDate:
            {
                SessionDetailsSimpleViewHolder holder = (SessionDetailsSimpleViewHolder) viewHolder;
                holder.setText(model.text());
                holder.makeItalic();
                holder.makeDark();
                break;
            }

            case Type.Workout:
            {
                SessionDetailsSimpleViewHolder holder = (SessionDetailsSimpleViewHolder) viewHolder;
                holder.setText(model.text());
                holder.makeDark();
                break;
            }

            // These rows only set text and keep the simple layout's default look.
            case Type.FocusTypeAndLength:
            case Type.Community:
            case Type.Difficulty:
            case Type.Spacer1:
            case Type.FocusType:
            case Type.Spacer2:
            {
                SessionDetailsSimpleViewHolder holder = (SessionDetailsSimpleViewHolder) viewHolder;
                holder.setText(model.text());
                break;
            }

            case Type.ImageAndTitle:
            {
                SessionDetailsImageAndTitleViewHolder holder = (SessionDetailsImageAndTitleViewHolder) viewHolder;
                SessionDetailImageAndTitleModel imageModel = (SessionDetailImageAndTitleModel) model;

                // The tiny-screen check runs on every bind. It resets the container's layout
                // params to the same fixed height each time.
                if (UI.isTinyScreen())
                    holder.adjustForTinyScreen();

                holder.setImageUrl(imageModel.url);
                holder.setTitle(imageModel.title);
                break;
            }

            case Type.Images:
            {
                SessionDetailsImageViewHolder holder = (SessionDetailsImageViewHolder) viewHolder;
                SessionDetailImageModel imageModel = (SessionDetailImageModel) model;

                if (UI.isTinyScreen())
                    holder.adjustForTinyScreen();

                holder.setImageUrl(imageModel.url);
                break;
            }

            case Type.Links:
            {
                SessionDetailsLinksViewHolder linkHolder = (SessionDetailsLinksViewHolder) viewHolder;
                SessionDetailLinksModel linkModel = (SessionDetailLinksModel) model;
                linkHolder.setLinks(linkModel.links());
                break;
            }

            // Athletes are read from the current viewModel at bind, not stored in the row.
            case Type.Facepile:
            {
                AthleteFacepileViewHolder holder = (AthleteFacepileViewHolder) viewHolder;
                holder.setAthletes(viewModel.athletes());
                break;
            }
        }
    }

    /**
     * The Type code becomes the RecyclerView view type, so each code gets its own recycling pool
     * and its own holder class.
     */
    @Override
    public int getItemViewType(int position)
    {
        return models.get(position).type;
    }

    @Override
    public int getItemCount()
    {
        return models.size();
    }

    /**
     * Row codes that act as both model tags and view types. Only their distinctness matters, since
     * they are switch cases and map keys.
     */
    private static class Type
    {
        public static final int Title = 1;
        public static final int Workout = 18;
        public static final int SessionDate = 3;
        public static final int Community = 13;
        public static final int Facepile = 4;
        public static final int FocusTypeAndLength = 16;
        public static final int Difficulty = 12;
        public static final int Spacer1 = 7;
        public static final int FocusType = 8;
        public static final int Spacer2 = 9;
        public static final int Links = 14;
        public static final int ImageAndTitle = 17;
        public static final int Images = 15;
    }

    /**
     * Maps a view type to a layout resource. It is filled once by the static block below, and nine
     * text types share the simple item layout.
     */
    public static HashMap<Integer, Integer> layoutResourcesMap = new HashMap<>();

    static
    {
        int[] types = { Type.Title, Type.SessionDate, Type.FocusTypeAndLength, Type.Spacer1, Type.FocusType, Type.Community, Type.Spacer2, Type.Difficulty, Type.Workout };

        for (int i=0; i<types.length; i++)
            layoutResourcesMap.put(types[i], R.layout.layout_session_detail_item_simple);

        layoutResourcesMap.put(Type.Facepile, R.layout.layout_facepile);
        layoutResourcesMap.put(Type.Links, R.layout.layout_media_links);
        layoutResourcesMap.put(Type.Images, R.layout.layout_session_detail_item_image);
        layoutResourcesMap.put(Type.ImageAndTitle, R.layout.layout_session_detail_item_image_and_title);
    }

    /**
     * Non-static inner class, so text() reaches the enclosing adapter's viewModel when it is
     * called. Any later setSession changes what existing rows show.
     */
    public class SessionDetailModel
    {
        public int type;

        private SessionDetailModel() {}

        /**
         * Each text type picks its own view-model string; for example, Spacer1 returns
         * durationAndXSS(). Types without a case (ImageAndTitle, Links, Facepile, Images) fall
         * through to "".
         */
        public String text()
        {
            switch (type)
            {
                case Type.Title:
                    return viewModel.sessionTitle();

                case Type.SessionDate:
                    return viewModel.sessionDateString();

                case Type.FocusTypeAndLength:
                    return viewModel.focusTypeAndDuration();

                case Type.Difficulty:
                    return viewModel.difficultyStars();

                case Type.Spacer1:
                    return viewModel.durationAndXSS();

                case Type.FocusType:
                    return viewModel.focusTypeString();

                case Type.Spacer2:
                    return viewModel.focusDurationString();

                case Type.Community:
                    return viewModel.communityAndOrganizer();

                case Type.Workout:
                    return viewModel.workoutName();
            }

            return "";
        }
    }

    public class SessionDetailImageModel extends SessionDetailModel
    {
        protected SessionDetailImageModel() {
        }

        public String url;
    }

    /**
     * Holds the image URL and title captured when updateModels ran, because its bind reads these
     * fields and not text().
     */
    public class SessionDetailImageAndTitleModel extends SessionDetailModel
    {
        public SessionDetailImageAndTitleModel(String url, String title)
        {
            this.type = Type.ImageAndTitle;
            this.url = url;
            this.title = title;
        }

        public String url;
        public String title;
    }

    /**
     * The constructor stores the caller's list itself, replacing the default empty list, so the
     * row shares that list with the view model's result.
     */
    public class SessionDetailLinksModel extends SessionDetailModel
    {
        public ArrayList<MediaLink> links = new ArrayList<>();

        public ArrayList<MediaLink> links()
        {
            return links;
        }

        public SessionDetailLinksModel(ArrayList<MediaLink> links)
        {
            this.type = Type.Links;
            this.links = links;
        }
    }

    /**
     * Holder for view types with no layout or no case. It displays whatever View it was given and
     * is never bound.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        public EmptyViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Requires its layout to contain a view with id textLabel. The style helpers below change only
     * that label.
     */
    public class SessionDetailsSimpleViewHolder extends RecyclerView.ViewHolder
    {
        public TextView textLabel;

        public SessionDetailsSimpleViewHolder(@NonNull View itemView)
        {
            super(itemView);
            textLabel = itemView.findViewById(R.id.textLabel);
        }

        public void setText(String text)
        {
            textLabel.setText(text);
        }

        public void makeLarge()
        {
            // Size is in scaled pixels: 20 sp on tiny screens, 24 sp otherwise.
            textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, (UI.isTinyScreen() ? 20 : 24));
        }

        public void makeDark()
        {
            textLabel.setTextColor(Util.resolveColor(itemView.getContext(), R.color.colorPrimary));
        }

        public void makeItalic()
        {
            // Sets the default typeface in bold italic, not only italic.
            textLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        }
    }

    public class SessionDetailsImageViewHolder extends RecyclerView.ViewHolder
    {
        public SessionDetailsImageViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }

        /**
         * Each call first makes the status label visible again, because a holder reused after an
         * earlier successful load still has it GONE. Success hides the label, and failure or an
         * empty URL shows the error text.
         */
        public void setImageUrl(String url)
        {
            ImageView imageView = itemView.findViewById(R.id.sessionDetailItemImage);
            TextView loadingLabel = itemView.findViewById(R.id.loadingImageIndicator);

            loadingLabel.setText("");
            loadingLabel.setVisibility(View.VISIBLE);

            if (Strings.empty(url))
            {
                // Cancelling drops any load still pending for this ImageView from an earlier bind,
                // so an old image cannot appear after the error text.
                Picasso.get().cancelRequest(imageView);
                loadingLabel.setText(Strings.get(R.string.errorLoadingImage));
                return;
            }

            loadingLabel.setText(Strings.get(R.string.loading));

            RequestCreator creator = Picasso.get().load(url);

            // Without the fade, a recycled image view switches straight to the new bitmap.
            creator.noFade();
            creator.into(imageView, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    loadingLabel.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e)
                {
                    loadingLabel.setText(Strings.get(R.string.errorLoadingImage));
                }
            });
        }

        public void adjustForTinyScreen()
        {
            LinearLayout imageContainer = itemView.findViewById(R.id.imageContainer);
            // The 140 is raw pixels, since LayoutParams sizes are not density-scaled. The width
            // fills the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 140);
            imageContainer.setLayoutParams(params);
        }
    }

    public class SessionDetailsImageAndTitleViewHolder extends SessionDetailsImageViewHolder
    {
        /**
         * The tiny-screen font size of 16 sp is set once at construction, because it does not
         * depend on the bound row.
         */
        public SessionDetailsImageAndTitleViewHolder(@NonNull View itemView)
        {
            super(itemView);

            if (UI.isTinyScreen())
            {
                TextView titleLabel = itemView.findViewById(R.id.sessionDetailsTitleLabel);
                titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }

        public void setTitle(String title)
        {
            TextView titleLabel = itemView.findViewById(R.id.sessionDetailsTitleLabel);
            titleLabel.setText(title);
        }
    }

    public class SessionDetailsLinksViewHolder extends SessionDetailsSimpleViewHolder
    {
        public SessionDetailsLinksViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }

        /**
         * Clears the container on each bind so rebinding does not stack grids. It then lays all
         * links into a single grid row, each as a flexible-width cell with an underlined name.
         */
        public void setLinks(ArrayList<MediaLink> links)
        {
            LinearLayout container = itemView.findViewById(R.id.linksContainer);
            container.removeAllViews();

            XertGridLayout gridLayout = new XertGridLayout(itemView.getContext());
            XertGridLayout.XertGridRow row = gridLayout.addRow();

            UI.addChildViewMatchParent(gridLayout, container);

            for (MediaLink link : links)
            {
                View linkView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_media_link_button, null);

                TextView labelView = linkView.findViewById(R.id.linkButtonLabel);

                labelView.setText(link.name());
                labelView.setPaintFlags(labelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The lambda captures this iteration's link, so each button opens its own URL. The
                // name and URL are read when the button is clicked.
                UI.onClick(linkView, () -> openMediaLink(itemView.getContext(), link.name(), link.url()));

                row.addFlexibleWidth(linkView);
            }
        }
    }

    // Open a web browser to show some detail.
    public final void openMediaLink(Context context, String name, String url)
    {
        // With no context or an empty URL, nothing happens and no dialog is shown.
        if (context == null)
            return;

        if (Strings.empty(url))
            return;

        String confirmationFormat = Strings.get(R.string.openConfirmation);
        // The link name is put into the localized confirmation format with String.format.
        String confirmation = String.format(confirmationFormat, name);

        // Building the intent is deferred into a Runnable that is passed to the dialog instead of
        // being run here.
        Runnable behavior = () -> {
            Intent browserIntent = IntentWithAction.create(Intent.ACTION_VIEW);
            Uri browserUri = Uri.parse(url);
            browserIntent.setData(browserUri);

            // Finally, start the browser to show the details.
            context.startActivity(browserIntent);
        };

        UI.showConfirmationDialog(context, name, confirmation, behavior);
    }
}
