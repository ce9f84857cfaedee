/*
 * A relative layout that shows a node's name, a value badge and a weight percent. updateInfo
 * copies the node's fields into the three text views, colours or hides the badge and fades the
 * background by weight. onMeasure then rearranges the percent view's layout rules from the
 * measured widths before the normal measure runs. nodeView, the three text views and context must
 * be set before updateInfo runs; onMeasure skips the rearranging while percentView is null.
 */
package app.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalor.TorlaLorFree.R;

import compat.ColorResolver;

import serialization.NodeFormatter;

public final class NodeInfoView extends RelativeLayout
{
    public static final int FLAG_NONE = 0;
    public NodeView nodeView;
    public Context context;
    public TextView nameView;
    public TextView valueView;
    public TextView percentView;

    public NodeInfoView(Context context)
    {
        super(context);
    }

    public final void updateInfo()
    {
        String        name        = nodeView.getNode().name;
        float         value       = nodeView.getNode().value;
        int           weight      = nodeView.getNode().weight;
        this.nameView.setText(name);
        this.valueView.setText(NodeFormatter.formatValue(FLAG_NONE, value));
        // Weight is shown as a percent: a weight of 40 gives "40%".
        this.percentView.setText(String.format( "%s%%", weight));

        // A zero value hides the badge; a negative value colours the badge's GradientDrawable red
        // and a positive value colours it blue.
        if (value != 0f)
        {
            this.valueView.setVisibility(View.VISIBLE);
            GradientDrawable background = (GradientDrawable) this.valueView.getBackground();
            Context context = this.context;
            if (value < 0f)
            {
                background.setColor(ColorResolver.getColor(context, R.color.DA_red4));
            }
            else
            {
                background.setColor(ColorResolver.getColor(context, R.color.DA_blue4));
            }
        }
        else
        {
            this.valueView.setVisibility(View.GONE);
        }

        // Transparency/opacity based on weight
        Drawable backgroundDrawable = this.getBackground();
        // Below full weight, the background alpha is weight*2.2+35, so a weight of 50 gives 145
        // and a weight of 0 gives 35; a weight of exactly 100 hides the percent and uses full
        // alpha 255.
        if (weight != 100)
        {
            percentView.setVisibility(View.VISIBLE);
            if (backgroundDrawable != null)
            {this.getBackground().setAlpha((int) (weight * 2.2 + 35));}
        }
        else
        {
            percentView.setVisibility(View.GONE);
            if (backgroundDrawable != null)
            {this.getBackground().setAlpha(255);}
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (this.percentView != null)
        {
            float valueWidth = 0F;
            int margin = 0;
            // The children are measured unconstrained so that their natural widths can be
            // compared.
            nameView.measure(0, 0);
            valueView.measure(0, 0);
            percentView.measure(0, 0);
            // The value width and the 16-pixel margin count only while the badge is visible.
            if (valueView.getVisibility() == View.VISIBLE)
            {
                valueWidth = valueView.getMeasuredWidth();
                margin = 16;
            }


            RelativeLayout.LayoutParams percentParams = (RelativeLayout.LayoutParams) percentView.getLayoutParams();
            float nameWidth = nameView.getMeasuredWidth();
            float valueAndPercentWidth = valueWidth + percentView.getMeasuredWidth();

            // A name wider than value plus percent puts the percent under the name, aligned to its
            // right edge (id 10 is the name view); adding a rule with 0 removes that rule.
            if (nameWidth > 0 && nameWidth > valueAndPercentWidth)
            {
                // Put percent below the name, aligned with its right edge
                percentParams.addRule(RelativeLayout.RIGHT_OF, 0); // Remove
                percentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0); // Remove
                percentParams.addRule(RelativeLayout.ALIGN_RIGHT, 10); // add
                percentParams.leftMargin = margin;
            }
            else
            {
                // Otherwise the percent sits to the right of a visible value badge (id 20), or at
                // the parent's left edge when the badge is hidden.
                if (valueView.getVisibility() == View.VISIBLE)
                {
                    percentParams.addRule(RelativeLayout.ALIGN_RIGHT,0); // Remove
                    percentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0); // Remove
                    percentParams.addRule(RelativeLayout.RIGHT_OF, 20); // add
                    percentParams.leftMargin = margin;
                }
                else
                {
                    percentParams.addRule(RelativeLayout.ALIGN_RIGHT,0); // Remove
                    percentParams.addRule(RelativeLayout.RIGHT_OF, 0); // Remove
                    percentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); // add
                    percentParams.leftMargin = margin;
                }
            }
            // The params are set again before super.onMeasure so that the new rules take part in
            // this same pass.
            percentView.setLayoutParams(percentParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final String toString()
    {
        return String.format("NodeInfoView{%s}", nodeView.getNode().toString());
    }
}
