package com.zenvitra.palma.services.implementations.real

import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.models.SnackBarItem
import com.zenvitra.palma.models.enums.SnackBarItemType
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.SnackBarService
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RealSnackBarService : BaseService(), SnackBarService
{

    private val _items = mutableListOf<SnackBarItem>()
    private val lock = ReentrantLock()
    private val _onSnackbarsChanged = EventStateFlow()
    override val onSnackbarsChanged: StateFlow<Unit> = _onSnackbarsChanged.asStateFlow()


    /**
     * Getter used to get notifications that have been raised
     * @return a list of all the created notifications
     */
    override fun activeItems(): List<SnackBarItem> =
        synchronized(this)
        {
            // Callers get a copy, so later adds and removals do not change a list they are
            // iterating.
            lock.withLock {
                val newList = mutableListOf<SnackBarItem>()
                newList.addAll(_items)
                newList
            }
        }

    /**
     * Cleans all the Snackbar items from the list of items
     */
    override fun removeAllNotifications()
    {
        // Observers are not notified here. shutdownService sends the notification after calling
        // this.
        lock.withLock {
            _items.clear()
        }
    }

    /**
     * Add new Notification Item of type(INFO) which will display for specific time (in seconds)
     * @param text  Notification Item Text
     * @param timeOutInS  Notification Timout
     */
    override fun addSnackBarInfo(text: String, timeOutInS: Long): SnackBarItem
    {
        val snackBar = SnackBarItem(text, timeOutInS, SnackBarItemType.INFO)
        registerNewSnackBar(snackBar)
        return snackBar
    }

    /**
     * Add new Notification Item of type(ERROR) which will display for specific time (in seconds)
     * @param text Notification Item Text
     * @param timeOutInS  Notification Timout
     */
    override fun addSnackBarError(text: String, timeOutInS: Long)
    {
        val snackBar = SnackBarItem(text, timeOutInS, SnackBarItemType.ERROR)
        registerNewSnackBar(snackBar)
    }

    /**
     * Add new Notification Item of type PERMANENT which will remain displayed on the screen permanently
     * @param text Notification Item Text
     */
    override fun addPermanentInfo(text: String): SnackBarItem
    {
        val snackBar = SnackBarItem(text, -1, SnackBarItemType.PERMANENT)
        registerNewSnackBar(snackBar)
        return snackBar
    }

    /**
     * Remove a Notification Item from the list of Items
     * @param item The Snackbar Item to be removed
     */
    override fun removeSnackBarItem(item: SnackBarItem)
    {
        lock.withLock {
            // The timer may fire after the item was already removed. remove then does nothing, but
            // observers are still notified.
            _items.remove(item)
        }
        // Notification happens outside the lock, so observers can call back into this service
        // without holding it.
        _onSnackbarsChanged.notifyObservers()
    }

    override fun addPermanentInfo(text: String, buttonText: String, onClick: () -> Unit)
    {
        // PERMANENT items use timeout -1 and get no timer. They stay until removed explicitly.
        val snackBar = SnackBarItem(text, -1, SnackBarItemType.PERMANENT, buttonText, onClick)
        registerNewSnackBar(snackBar)
    }

    override fun shutdownService()
    {
        removeAllNotifications()
        _onSnackbarsChanged.notifyObservers()
        super.shutdownService()
    }


    /**
     * Add a SnackBar Item and register a timer to remove it when it reaches the timeout value
     * @param snackBar The Snackbar Item
     */
    private fun registerNewSnackBar(snackBar: SnackBarItem)
    {
        lock.withLock {
            _items.add(snackBar)
        }
        _onSnackbarsChanged.notifyObservers()

        if (snackBar.type != SnackBarItemType.PERMANENT)
        {
            // Each timed item gets its own non-daemon Timer thread.
            val timer = Timer("removeNotification", false)
            // Seconds to milliseconds, e.g. 5 becomes 5000. A timeout of 0 removes the item at
            // once. A negative one makes schedule throw after the item was already added and
            // announced.
            val delay = snackBar.timeOutInS * 1000
            val timerTask: TimerTask = object : TimerTask()
            {
                override fun run()
                {
                    removeSnackBarItem(snackBar)
                    // The timer runs only this task, so its thread is released once it is done.
                    timer.cancel()
                }
            }
            timer.schedule(timerTask, delay)
        }
    }

}
