/*
 * Whatever class is requested, create returns a new NotificationViewModel, so callers should
 * request only that class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.notification.NotificationViewModel

object ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationViewModel() as T
}
