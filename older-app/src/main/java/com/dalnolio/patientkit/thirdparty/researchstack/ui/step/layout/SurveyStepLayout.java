package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.TextAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ConsentVisualStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.ConsentDocumentStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a step that has no layout of its own: its title and text, a consent section or document, the
 * answer fields of its question(s), and a next button that records the answers.
 */
public class SurveyStepLayout extends ScrollView implements StepLayout {
    private final LinearLayout content;
    private final List<Runnable> readers = new ArrayList<>();
    private StepCallbacks callbacks;
    private Step step;
    private StepResult result;

    public SurveyStepLayout(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        addView(content);
    }

    @Override
    public void initialize(Step step, StepResult result) {
        this.step = step;
        this.result = result != null ? result : new StepResult(step.getIdentifier());
        addText(step.getTitle(), true);
        addText(step.getText(), false);
        String nextText = getContext().getString(R.string.mpk_next);
        if (step instanceof ConsentVisualStep) {
            ConsentVisualStep visualStep = (ConsentVisualStep) step;
            if (visualStep.getSection() != null) {
                addHtml(visualStep.getSection().getSummary());
            }
            if (visualStep.getNextButtonString() != null) {
                nextText = visualStep.getNextButtonString();
            }
        } else if (step instanceof ConsentDocumentStep) {
            addHtml(((ConsentDocumentStep) step).getConsentHTML());
            addText(((ConsentDocumentStep) step).getConfirmMessage(), false);
        } else if (step instanceof FormStep) {
            for (QuestionStep question : ((FormStep) step).getFormSteps()) {
                addQuestion(question, true);
            }
        } else if (step instanceof QuestionStep) {
            addQuestion((QuestionStep) step, false);
        }
        Button next = new Button(getContext());
        next.setText(nextText);
        next.setOnClickListener(v -> onNext());
        content.addView(next);
    }

    private void addText(String text, boolean title) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        if (title) {
            textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        }
        content.addView(textView);
    }

    private void addHtml(String html) {
        if (html != null) {
            TextView textView = new TextView(getContext());
            textView.setText(Html.fromHtml(html));
            content.addView(textView);
        }
    }

    /** Adds the answer field of a question; a form's answers are kept as one result per question. */
    private void addQuestion(QuestionStep question, boolean inForm) {
        AnswerFormat format = question.getAnswerFormat();
        if (inForm) {
            addText(question.getTitle(), false);
        }
        if (format instanceof ChoiceAnswerFormat) {
            RadioGroup group = new RadioGroup(getContext());
            Choice[] choices = ((ChoiceAnswerFormat) format).getChoices();
            for (int i = 0; i < choices.length; i++) {
                RadioButton button = new RadioButton(getContext());
                button.setId(View.generateViewId());
                button.setText(choices[i].getText());
                button.setTag(choices[i]);
                group.addView(button);
            }
            content.addView(group);
            readers.add(() -> {
                View checked = group.findViewById(group.getCheckedRadioButtonId());
                record(question, inForm, checked != null ? ((Choice) checked.getTag()).getValue() : null);
            });
        } else if (format instanceof TextAnswerFormat) {
            TextAnswerFormat textFormat = (TextAnswerFormat) format;
            EditText editText = new EditText(getContext());
            editText.setHint(question.getPlaceholder());
            editText.setInputType(textFormat.getInputType()
                    | (textFormat.isMultipleLines() ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
            content.addView(editText);
            readers.add(() -> {
                String text = editText.getText().toString().trim();
                record(question, inForm, textFormat.isAnswerValid(text) ? text : null);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void record(QuestionStep question, boolean inForm, Object answer) {
        if (inForm) {
            StepResult questionResult = new StepResult(question.getIdentifier());
            questionResult.setResult(answer);
            result.setResultForIdentifier(question.getIdentifier(), answer != null ? questionResult : null);
        } else {
            result.setResult(answer);
        }
    }

    private void onNext() {
        for (Runnable reader : readers) {
            reader.run();
        }
        if (!readers.isEmpty() && !step.isOptional() && result.getResults().containsValue(null)) {
            Toast.makeText(getContext(), R.string.mpk_answer_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, step, readers.isEmpty() ? null : result);
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public void setCallbacks(StepCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
