/*
 * Shows a list of programs in a vertical RecyclerView, one row per program with its start time and
 * channel name, with inset dividers between rows. The list is handed in through setPrograms and
 * read only once, when onCreateView builds the adapter, so it must be set before the view is
 * created. Rows come from an anonymous ItemAdapter whose createHolder inflates a ChannelTimeHolder
 * and whose bindItem fills it from a Program.
 */
package com.telvatia.mirtv.details;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.ChannelTimeHolder;
import com.telvatia.mirtv.retrofit.Program;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProgramsFragment extends Fragment {
    /**
     * Not stored in the arguments, so unlike the fragment's arguments this list is not restored
     * when the system recreates the fragment.
     */
    List<Program> programs;
    // format of date `dd/MM/yyyy HH:mm`
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());



    public static ProgramsFragment newInstance() {
        return new ProgramsFragment();
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_roles, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));



        // Reads the theme's standard list divider so the inset version below matches the platform
        // look.
        int[] attrs = {android.R.attr.listDivider};
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );

        // Without a context the decoration keeps its own default divider, without the side insets.
        if (getContext() != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs);
            Drawable divider = a.getDrawable(0);
            int inset = getResources().getDimensionPixelSize(R.dimen.space_normal);
            // Insets the divider by space_normal on the left and right only, so it stops short of
            // both edges instead of spanning the full row width.
            InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, inset, 0);
            // Recycled once the drawable has been taken out, since a TypedArray must not be used
            // after recycle.
            a.recycle();
            dividerItemDecoration.setDrawable(insetDivider);
        }

        recyclerView.addItemDecoration(dividerItemDecoration);

        // Tells the RecyclerView that changes to the items do not change its own size, so it can
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter(programs));

        return view;
    }

    private ItemAdapter createAdapter(List<Program> programs){
        // createHolder and bindItem are the two hooks ItemAdapter calls; each delegates to a typed
        // helper below.
        return new ItemAdapter(programs) {

            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                // The casts hold because every holder comes from createHolder below and every item
                // from the Program list passed in.
                bindProgram((ChannelTimeHolder) holder, (Program) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public ChannelTimeHolder inflateHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_time_info_program, parent, false);
                return new ChannelTimeHolder(view);
            }

            public void bindProgram(final ChannelTimeHolder holder, final Program program, int position) {
                // Uses the fragment's shared dateFormat field, so each row shows day, month, year,
                // hours and minutes.
                holder.time.setText(dateFormat.format(program.getStart()));
                holder.channelName.setText(program.getNameChannel());


            }
        };
    }
}
