/*
 * Holds the learn sections, loaded from the repository as soon as the view model is built, and a
 * two-step open-article flow. setOpenArticle stores an id and emits an event; fetchSingleArticle
 * then loads the article for that id into a second event.
 */
package com.dalnolio.app.ui.fragment.learn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.Event
import com.dalnolio.app.data.local.LearnRepository
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_model.learn.ArticleItem
import com.dalnolio.mp_model.learn.SectionItem

class LearnViewModel(private val learnRepository: LearnRepository) : BaseViewModel() {

    private val _carousels = MutableLiveData<List<SectionItem>>().apply {
        // Only the sections of the result's first component are kept; a null anywhere on that path
        // stores null.
        ioToUi({ learnRepository.getLocalData() }, { it ->
            value = it.component1()?.learn?.sections
        })
    }
    val carousels: LiveData<List<SectionItem>>
        get() = _carousels

    /**
     * This is read by fetchSingleArticle, so setOpenArticle must run before it.
     */
    private var learnArticleId = ""
    private val _openArticle = MutableLiveData<Event<Boolean>>()
    val getOpenArticle: LiveData<Event<Boolean>>
        get() = _openArticle

    fun setOpenArticle(learnArticleId: String) {
        this.learnArticleId = learnArticleId
        // The id is stored before the event is emitted, so an observer that fetches right away
        // reads the new id.
        _openArticle.value = Event(true)
    }

    private val _singleArticle = MutableLiveData<Event<ArticleItem?>>()
    val getSingleArticle: LiveData<Event<ArticleItem?>>
        get() = _singleArticle

    fun fetchSingleArticle() {
        ioToUi({ learnRepository.getSingleArticle(learnArticleId) }, { it ->
            _singleArticle.value = Event(it.component1())
        })
    }
}
