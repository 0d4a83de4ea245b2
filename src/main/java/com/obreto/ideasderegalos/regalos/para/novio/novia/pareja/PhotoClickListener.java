/*
 * Callback that receives the grid position of a tapped photo.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
