/*
 * The one-off UI events of the publication details screen.
 */
package com.pririlin.ui.publications.details

enum class DetailsEvent {
    SHOW_LOADING, HIDE_LOADING, FINISH, ON_REMOVED
}
