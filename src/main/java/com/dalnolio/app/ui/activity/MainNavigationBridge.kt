/*
 * Tab-switching calls that MainActivity implements, each selecting one bottom-navigation tab.
 */
package com.dalnolio.app.ui.activity

interface MainNavigationBridge {
    fun navigateToHome()
    fun navigateToActions()
    fun navigateToLearn()
    fun navigateToLearnArticle(learnArticleId: String)
    fun navigateToProfile()
    fun navigateToAsk()
}
