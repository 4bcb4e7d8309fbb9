package com.pririlin.subscription

import com.pririlin.data.domain.model.Publication

// Публикация для отображения в UI.
// Кроме самой публикации хранит, является ли пользователь её владельцем,
// и доступны ли для него действия лайка и добавления в избранное.
data class PublicationUI(
        var nestedPublication: Publication, // Вложенная публикация
        val isOwner: Boolean, // Является ли пользователь ей владельцем
        // Доступно ли действие лайка для пользователя, которому эта публикация отображается
        var isLikeAvailable: Boolean = true,
        // Доступно ли действие в избранное для пользователя, которому эта публикация отображается
        var isFavoriteAvailable: Boolean = true) {

    /**
     * The labels read isOwner, isLikeAvailable and isFavoriteAvailable, while the properties are
     * owner, likeAvailable and favoriteAvailable. Equality still comes from the data class and
     * uses the current nestedPublication, which can be reassigned.
     */
    override fun toString(): String {
        return "PublicationUI(nestedPublication=$nestedPublication, isOwner=$isOwner, " +
                "isLikeAvailable=$isLikeAvailable, isFavoriteAvailable=$isFavoriteAvailable)"
    }


}
