/*
 * Holds the display settings of an instruction screen: drawable names for a still image or an
 * animation list, whether the animation plays and how often it starts over, extra detail text and
 * the next-button label. All of these stay unset until their setters run. The public constructor
 * marks the step as not optional, unlike Step's default.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

/**
 * A step that only shows a title, a text, an optional image (drawable name) and more detail text.
 */
public class InstructionStep extends Step
{
    private String image;
    private String moreDetailText;
    private String nextButtonString;
    private String imageAnimatorList;
    private boolean isImageAnimatorListAnimated;
    /**
     * Stays 0 until setAnimationRepeatDuration is called.
     */
    private int animationRepeatDuration;

    /**
     * This package-private empty constructor leaves the identifier null and keeps Step's default,
     * so the step stays optional.
     */
    InstructionStep()
    {
    }

    public InstructionStep(String identifier, String title, String text)
    {
        super(identifier, title, text);
        // Step starts every step as optional, so instruction steps built this way are switched to
        // required.
        setOptional(false);
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getMoreDetailText()
    {
        return moreDetailText;
    }

    public void setMoreDetailText(String moreDetailText)
    {
        this.moreDetailText = moreDetailText;
    }

    public String getNextButtonString()
    {
        return nextButtonString;
    }

    public void setNextButtonString(String nextButtonString)
    {
        this.nextButtonString = nextButtonString;
    }

    /** The name of an animation-list drawable shown instead of the image. */
    public String getImageAnimatorList()
    {
        return imageAnimatorList;
    }

    public void setImageAnimatorList(String imageAnimatorList)
    {
        this.imageAnimatorList = imageAnimatorList;
    }

    public boolean isImageAnimatorListAnimated()
    {
        return isImageAnimatorListAnimated;
    }

    public void setIsImageAnimatorListAnimated(boolean animated)
    {
        this.isImageAnimatorListAnimated = animated;
    }

    /** Milliseconds after which the animation starts over; 0 plays it as the drawable says. */
    public int getAnimationRepeatDuration()
    {
        return animationRepeatDuration;
    }

    public void setAnimationRepeatDuration(int animationRepeatDuration)
    {
        this.animationRepeatDuration = animationRepeatDuration;
    }
}
