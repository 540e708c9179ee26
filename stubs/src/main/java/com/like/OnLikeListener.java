// Stand-in for the LikeButton library (not served by the registries here): like/unlike callbacks.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
