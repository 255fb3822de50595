/*
 * Shows a dialog fragment with a title and a list of selectable items, and hands the list back to
 * a listener when OK is pressed. newInstance puts the items and title into the arguments, onCreate
 * reads them back, and onCreateDialog builds a RecyclerView with a SelectItemAdapter inside an
 * AlertDialog. Selection changes are written into the item objects themselves, so the listener
 * receives the same list with updated flags.
 */
package com.project.vivareal.view.dialog_check;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.R;
import com.project.vivareal.pojos.SelectItemBase;
import com.project.vivareal.view.dialog_check.adapter.SelectItemAdapter;

import java.util.ArrayList;

public class SelectItemDialog extends DialogFragment {

    public ArrayList<? super SelectItemBase> items;
    public String title;
    public SelectItemAdapter adapter;
    public OnPositiveButtonClickListener listener;

    /* init */
    public static SelectItemDialog newInstance(String title, ArrayList items, OnPositiveButtonClickListener listener) {
        SelectItemDialog selectItemDialog = new SelectItemDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extraItems", items);
        bundle.putString("extraTitle", title);
        selectItemDialog.setArguments(bundle);
        selectItemDialog.setListener(listener);
        return selectItemDialog;
    }

    public void setListener(OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }

    /* Override */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When recreated by the system the listener field is empty; take it from the host if it
        // implements it.
        if (listener == null) {
            if (getParentFragment() instanceof OnPositiveButtonClickListener)
                listener = (OnPositiveButtonClickListener) getParentFragment();
            else if (getActivity() instanceof OnPositiveButtonClickListener)
                listener = (OnPositiveButtonClickListener) getActivity();
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("extraTitle");
            // Without the extraItems key, items stays null, and onCreateDialog then sets neither
            // the title nor the list.
            if (arguments.containsKey("extraItems")) {
                items = (ArrayList) arguments.get("extraItems");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.property_dialog_fragment, null);
        Context context = getContext();

        if (items != null) {
            TextView txtTitle = v.findViewById(com.project.vivareal.propertyDetails.R.id.txt_title);
            txtTitle.setText(title);

            adapter = new SelectItemAdapter<>();
            // The adapter copies the element references into its own list, so toggling a selection
            // changes the same objects that items holds.
            adapter.setItems(items);

            RecyclerView recyclerView = v.findViewById(com.project.vivareal.propertyDetails.R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(v);
        builder.setPositiveButton(R.string.label_ok, (dialog, which) -> onPositiveButtonClicked(dialog, which));

        return builder.create();
    }

    /* Helpers */
    private void onPositiveButtonClicked(DialogInterface dialog, int which) {
        // Passes the whole list, selected or not; with no listener, the button only closes the
        // dialog.
        if (listener != null)
            listener.onItemsSelected(items);
    }

    public interface OnPositiveButtonClickListener<T extends SelectItemBase> {
        void onItemsSelected(ArrayList<T> itens);
    }
}
