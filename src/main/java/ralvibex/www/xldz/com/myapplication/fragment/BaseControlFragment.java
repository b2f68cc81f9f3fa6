/*
 * Abstract base for air-conditioner control panels, giving the host activity a shared switch-on,
 * switch-off, data-loading and refresh contract.
 */
package ralvibex.www.xldz.com.myapplication.fragment;

import androidx.fragment.app.Fragment;

import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import ralvibex.www.xldz.com.myapplication.entity.AirStateBean;

public abstract class BaseControlFragment  extends  Fragment{
      /**
       * Public and unset here; subclasses are expected to assign it themselves.
       */
      public AirConditionerControlActivityNew mainActivity;
      public abstract void closeStatus();
      public abstract void openStatus();

      public abstract void initKTControllerData(AirStateBean airStateBean);

      public abstract void refresh();
}
