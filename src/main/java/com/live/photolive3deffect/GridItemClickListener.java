/*
 * Opens ViewActivity for the grid cell it was built for, passing that cell's position.
 */
package com.live.photolive3deffect;

import android.content.Intent;
import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    final StorageActivity.StorageGridAdapter adapter;
    final int position;

    GridItemClickListener(StorageActivity.StorageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.storageActivity, ViewActivity.class);
        // The position is also the index into util.paths, because the adapter draws cell i from
        // paths.get(i).
        intent.putExtra("INDEX", this.position);
        this.adapter.storageActivity.startActivity(intent);
    }
}
